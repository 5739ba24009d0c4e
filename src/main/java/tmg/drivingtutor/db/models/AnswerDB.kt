/*
 * Realm model for one answer, keyed by AnswerId, with QuestionId pointing back to its question;
 * the companion looks up a single row by that key.
 */
package tmg.drivingtutor.db.models

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * Answer representing the "give" question
 */
@RealmClass
open class AnswerDB : RealmObject() {

    var QuestionId: String? = null
    @PrimaryKey
    var AnswerId: String? = null
    var Answer: String? = null
    var IsCorrect: Boolean? = null

    companion object {

        /**
         * Returns null when no row has this id.
         */
        fun id(realm: Realm, id: String): AnswerDB? {
            return realm.where(AnswerDB::class.java)
                    .equalTo("AnswerId", id)
                    .findFirst()
        }
    }

}
