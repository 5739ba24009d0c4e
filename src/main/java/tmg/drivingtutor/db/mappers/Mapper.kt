package tmg.drivingtutor.db.mappers

import io.realm.Realm

/**
 * Contract class to handle mappers[From/To]RealmDB
 */
abstract class Mapper {

    /**
     * Persists this mapper's fields into realm; each implementation handles its own transaction.
     */
    abstract fun saveObject(id: Int, realm: Realm)

}
