/*
 * Copies hazard perception results fetched from Firestore into the local Realm store in one
 * transaction. Only documents whose id is not already stored as a HazardSessionId are inserted,
 * and the method always returns true.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function
import io.realm.RealmList
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.SessionHazardDB
import tmg.drivingtutor.firebase.models.HazardResultFSModel

object HazardPerceptionSaver : Function<List<HazardResultFSModel>, Boolean> {
    override fun apply(models: List<HazardResultFSModel>): Boolean {
        RealmDB.getInstance().executeTransaction { realm ->
            models.forEach { fsModel ->
                val exists = realm.where(SessionHazardDB::class.java)
                // Existing sessions are left as they are, so re-running with the same documents
                // adds nothing. The document id also becomes the new object's primary key.
                if (exists.equalTo("HazardSessionId", fsModel.DocumentId).findFirst() == null) {
                    val sessionDaoModel = realm.createObject(SessionHazardDB::class.java, fsModel.DocumentId)
                    sessionDaoModel.CompletedDate = fsModel.Completed
                    sessionDaoModel.HazardId = fsModel.HazardId
                    sessionDaoModel.Score = fsModel.Score
                    sessionDaoModel.Flags = RealmList()
                    fsModel.Flags.forEach { flag -> sessionDaoModel.Flags!!.add(flag) }
                    realm.copyToRealmOrUpdate(sessionDaoModel)
                }
            }
        }
        return true
    }
}
