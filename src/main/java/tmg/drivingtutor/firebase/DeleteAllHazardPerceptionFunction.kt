/*
 * Turns the incoming string t into one batch that deletes Users/t/Hazard/id for each
 * HazardSessionId in the local Realm SessionHazardDB table. The batch is committed through
 * FirebaseManager.batch.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.SessionHazardDB

object DeleteAllHazardPerceptionFunction: Function<String, ObservableSource<out FirebaseWrapper<Boolean>>> {
    override fun apply(t: String): ObservableSource<out FirebaseWrapper<Boolean>> {
        val sessionIds = (RealmDB.getInstance()
            .where(SessionHazardDB::class.java)
            .findAll()
            .map { it.HazardSessionId!! }
            .toList())
        val db = FirebaseManager.getDB()
        val batch = db.batch()
        // Only ids held locally are deleted. With no rows, the empty batch is still returned.
        for (sessId in sessionIds) {
            batch.delete(db.document("Users/$t/Hazard/$sessId"))
        }
        return FirebaseManager.batch(batch)
    }
}
