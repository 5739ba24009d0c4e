/*
 * Finds or creates the AnswerDB row keyed by answerId, fills in its fields and returns the managed
 * object.
 */
package tmg.drivingtutor.db.mappers

import io.realm.Realm
import tmg.drivingtutor.db.models.AnswerDB

/**
 * Mapper for inner of theory questions
 */
class MapperTheoryAns {

    var answerId: String? = null
    var answer: String? = null
    var isRight: Boolean = false

    fun toRealm(questionId: String, realm: Realm): AnswerDB {
        var db: AnswerDB? = AnswerDB.id(realm, answerId!!)
        // createObject needs an open write transaction, so call toRealm only inside one, as
        // saveObject does.
        if (db == null) db = realm.createObject(AnswerDB::class.java, answerId!!)
        db!!.QuestionId = questionId
        db.Answer = answer
        db.IsCorrect = isRight
        return db
    }
}
