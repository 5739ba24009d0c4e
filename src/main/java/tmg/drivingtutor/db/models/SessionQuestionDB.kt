/*
 * Records one question as answered in a session: the QuestionDB it refers to, whether it was
 * flagged, and the AnswerDB rows the user selected. The scoring and display helpers compare those
 * selections with the question's own answers. The companion lookups return detached copies that
 * are deep enough to carry the linked question and its answers, either once or as an Observable
 * that re-emits on each change.
 */
package tmg.drivingtutor.db.models

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.test.models.AnswerModel

@RealmClass
open class SessionQuestionDB : RealmObject() {
    @PrimaryKey
    var SessionQuestionId: String? = null
    var QuestionDB: QuestionDB? = null
    var QuestionFlagged: Boolean? = null
    var Answers: RealmList<AnswerDB>? = null

    // Correct when every answer's selection state matches whether it is a correct answer
    fun isAnsweredCorrect(): Boolean {
        val questionDB = QuestionDB ?: return false
        val selectedIds = this.selectedAnswerIds.toMutableSet()
        val answerResults = questionDB.Answers
                ?.map { it.AnswerId!! to (it.IsCorrect == (it.AnswerId!! in selectedIds)) }
                ?: return false

        // For example, if A is correct and B is wrong, selecting only A gives two matches and
        // true, while selecting both makes B a mismatch and gives false. A null IsCorrect never
        // equals a Boolean, so it counts as a mismatch.
        return answerResults.filter { !it.second }.size == 0
    }

    /**
     * The session's Answers are read as the selection, so a null list means nothing is selected.
     */
    val selectedAnswerIds: Set<String>
        get() = Answers?.map { it.AnswerId!! }?.toSet() ?: emptySet()

    fun getAnswerModels(): List<AnswerModel> {
        val selectedAnswerIds = this.selectedAnswerIds
        return QuestionDB!!.Answers!!.map {
            AnswerModel(it.Answer!!, it.AnswerId!!, selectedAnswerIds.contains(it.AnswerId!!))
        }
    }

    fun numberOfCorrectAnswers(): Int = QuestionDB!!.Answers!!.filter { it.IsCorrect!! }.size

    companion object {
        fun id(realm: Realm, id: String): SessionQuestionDB {
            val result = realm.where(SessionQuestionDB::class.java)
                    .equalTo("SessionQuestionId", id)
                    .findFirst()!!
            // Depth 3 keeps QuestionDB and its Answers in the copy; the call throws when no row
            // has the id.
            return realm.copyFromRealm(result, 3)
        }

        fun idObservable(id: String): Observable<SessionQuestionDB> {
            return Observable.create { emitter ->
                val instance = RealmDB.getInstance()
                val results = instance.where(SessionQuestionDB::class.java)
                        .equalTo("SessionQuestionId", id)
                        .findAllAsync()

                results.addChangeListener { sessionQuestions ->
                    val db = sessionQuestions.first()!!
                    val model = instance.copyFromRealm(db, 3)
                    emitter.onNext(model)
                }

                emitter.setDisposable(Disposable.fromAction {
                    results.removeAllChangeListeners()
                    instance.close()
                })
            }
        }
    }

}
