/*
 * Turns the incoming string t into one batch that deletes Users/t/Theory/id for each SessionId in
 * the local Realm SessionDB table. The batch is committed through FirebaseManager.batch.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.SessionDB

object DeleteAllTheoryTestFunction: Function<String, ObservableSource<out FirebaseWrapper<Boolean>>> {
    override fun apply(t: String): ObservableSource<out FirebaseWrapper<Boolean>> {
        val sessionIds = (RealmDB.getInstance()
            .where(SessionDB::class.java)
            .findAll()
            .map { it.SessionId!! }
            .toList())
        val db = FirebaseManager.getDB()
        val batch = db.batch()
        // Remote documents that have no matching local SessionDB row are left in place.
        for (sessId in sessionIds) {
            batch.delete(db.document("Users/$t/Theory/$sessId"))
        }
        return FirebaseManager.batch(batch)
    }
}
