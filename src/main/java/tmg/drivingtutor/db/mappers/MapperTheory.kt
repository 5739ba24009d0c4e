/*
 * Writes one parsed theory question and its answers to Realm in a single transaction. saveObject
 * finds or creates the QuestionDB row keyed by questionId and copies its text fields. It then
 * rebuilds the answer list by calling MapperTheoryAns.toRealm for each answer inside the same
 * transaction.
 */
package tmg.drivingtutor.db.mappers

import io.realm.Realm
import io.realm.RealmList
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.utils.Logg

/**
 * Mapper for theory questions with its answers
 */
class MapperTheory : Mapper() {

    var questionId: String? = null
    var question: String? = null
    var category: String? = null
    var explanation: String? = null
    var answers: List<MapperTheoryAns>? = null

    override fun saveObject(id: Int, realm: Realm) {
        realm.executeTransaction { transactionRealm ->
            Logg.debug("Realm - Saving realm object for $id")

            var db: QuestionDB? = QuestionDB.id(realm, questionId!!)
            if (db == null) {
                db = transactionRealm.createObject(QuestionDB::class.java, questionId)
            }

            if (db?.Answers != null) db.Answers = RealmList()

            db!!.QuestionTitle = question
            db.Category = category
            db.Explanation = explanation
            // The list is replaced, not appended to, so answers linked by an earlier save are
            // unlinked, though their AnswerDB rows remain.
            db.Answers = RealmList()
            // answers must be set before saving, or the !! throws.
            for (i in 0 until answers!!.size)
                db.Answers!!.add(answers!![i].toRealm(questionId!!, realm))

        }
    }
}
