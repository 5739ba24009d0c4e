/*
 * Turns the incoming string t into one batched update that sets IsStarred on a Users/t/Theory
 * document for each session id in the local Realm SessionDB table. It returns the observable from
 * FirebaseManager.batch.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.SessionDB

class ChangeStarOnAllTheoryTestFunction(private val toStar: Boolean): Function<String, ObservableSource<out FirebaseWrapper<Boolean>>> {
    override fun apply(t: String): ObservableSource<out FirebaseWrapper<Boolean>> {
        val sessionIds = (RealmDB.getInstance()
            .where(SessionDB::class.java)
            .findAll()
            .map { it.SessionId!! }
            .toList())
        val updateMap = mapOf<String, Any>(
            "IsStarred" to toStar
        )
        val db = FirebaseManager.getDB()
        val batch = db.batch()
        // With no local rows, the batch has no writes but is still handed on to be committed.
        for (sessId in sessionIds) {
            batch.update(db.document("Users/$t/Theory/$sessId"), updateMap)
        }
        return FirebaseManager.batch(batch)
    }

}
