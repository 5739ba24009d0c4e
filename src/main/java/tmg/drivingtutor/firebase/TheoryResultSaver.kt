/*
 * Saves theory results fetched from Firestore into Realm in one transaction, then closes the Realm
 * instance and returns true. New sessions take their dates and questions from the document, while
 * existing sessions keep their stored values.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function
import io.realm.RealmList
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.firebase.models.TheoryResultFSModel

object TheoryResultSaver : Function<List<TheoryResultFSModel>, Boolean> {

    override fun apply(models: List<TheoryResultFSModel>): Boolean {
        val realmInstance = RealmDB.getInstance()
        realmInstance.executeTransaction { realm ->
            for (fsModel in models) {
                var sessionDaoModel: SessionDB? = realm.where(SessionDB::class.java)
                        .equalTo("SessionId", fsModel.DocumentId)
                        .findFirst()
                if (sessionDaoModel == null) {
                    sessionDaoModel = realm.createObject(SessionDB::class.java,
                            fsModel.DocumentId)
                    sessionDaoModel!!.FinishDate = fsModel.Finish
                    sessionDaoModel.StartDate = fsModel.Start
                    sessionDaoModel.Questions = RealmList()
                    sessionDaoModel.Questions = FirebaseManager.getTheoryTestQuestions(realm, fsModel.Questions)
                }
                // This runs for new and existing sessions alike, so the starred flag is the only
                // field that follows the remote value on every save.
                sessionDaoModel.IsStarred = fsModel.IsStarred
                realm.copyToRealmOrUpdate(sessionDaoModel)
            }
        }
        realmInstance.close()
        return true
    }
}
