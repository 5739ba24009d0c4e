/*
 * Persists one practice session as a Realm object with its questions, start and finish dates and a
 * starred flag, and derives counts and a score from the questions. The companion object reads
 * sessions out of Realm as detached copies. Its observables open their own Realm instance and run
 * an async query. They then emit fresh copies each time the results load or change. Disposing a
 * subscription removes its listeners and closes that instance.
 */
package tmg.drivingtutor.db.models

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import kotlin.math.roundToInt
import tmg.drivingtutor.db.RealmDB

@RealmClass
open class SessionDB : RealmObject() {
    @PrimaryKey
    open var SessionId: String? = null

    open var FinishDate: Long? = null
    open var Questions: RealmList<SessionQuestionDB>? = null
    open var StartDate: Long? = null
    open var IsStarred: Boolean? = null

    fun getTotalQuestions(): Int { return Questions?.size ?: 0 }

     /**
      * Each question's QuestionFlagged must be non-null, or the count throws.
      */
     fun getTotalFlagged(): Int { return Questions?.count { it.QuestionFlagged!! } ?: 0
     }

    fun getScore(): Float {
        // Fraction of questions answered correctly, 0 when there are no questions
        return if (Questions.isNullOrEmpty()) 0f else Questions?.count{ it.isAnsweredCorrect() }!!.toFloat() / Questions!!.size
    }

    /**
     * Turns the fraction back into a count, e.g. 7 correct of 10 gives 0.7 × 10 = 7.0, which
     * rounds to 7.
     */
    fun getScoreInt(): Int { return (getScore() * getTotalQuestions()).roundToInt() }

    /**
     * Unlike getTotalQuestions, this throws when Questions is null instead of returning 0.
     */
    fun getCorrect(): Int {
        return Questions!!.count{ it.isAnsweredCorrect() }
    }

    companion object {
        @JvmStatic
        fun id(realm: Realm, id: String): SessionDB{
            // Throws if no session has this id. The copy is detached up to three levels of linked
            // objects.
            val result = realm.where(SessionDB::class.java).equalTo("SessionId", id).findFirst()!!
            return realm.copyFromRealm(result, 3)
        }
        
        @JvmStatic
        fun idObservable(id: String, depth: Int = Integer.MAX_VALUE): Observable<SessionDB> = Observable.create { emitter ->
            val realm = RealmDB.getInstance()

            // The listener fires once the async query first loads, then again on each change to a
            // matching session.
            val results = realm.where(SessionDB::class.java).equalTo("SessionId", id).findAllAsync()

            val listener = RealmChangeListener<RealmResults<SessionDB>>{
                // Throws if the results are empty, for example after the session is deleted.
                val db = it.first()!!
                emitter.onNext(realm.copyFromRealm(db, depth))
            }
            results.addChangeListener(listener)

            emitter.setDisposable(Disposable.fromAction{
                results.removeAllChangeListeners()
                realm.close()
            })
        }

        @JvmStatic
        fun allCompleted(): Observable<List<SessionDB>> = Observable.create { emitter ->
            val realm = RealmDB.getInstance()
            // A session counts as completed once FinishDate is set.
            val results = realm.where(SessionDB::class.java)
                    .isNotNull("FinishDate")
                    .findAllAsync()
            val listener = RealmChangeListener<RealmResults<SessionDB>> {
                emitter.onNext(realm.copyFromRealm(it)) }

            results.addChangeListener(listener)
            emitter.setDisposable(Disposable.fromAction{
                results.removeAllChangeListeners()
                realm.close()
            })
        }

        @JvmStatic
        fun allCompletedStarred(): Observable<List<SessionDB>> = Observable.create { emitter ->
            val realm = RealmDB.getInstance()
            val results = realm.where(SessionDB::class.java)
                    .isNotNull("FinishDate")
                    .equalTo("IsStarred", true)
                    .findAllAsync()
            val listener = RealmChangeListener<RealmResults<SessionDB>> {
                emitter.onNext(realm.copyFromRealm(it)) }

            results.addChangeListener(listener)
            emitter.setDisposable(Disposable.fromAction{
                results.removeAllChangeListeners()
                realm.close()
            })
        }
    }

    fun getNumberOfAnswersMatching(): Int{
        // Compares only how many answers were selected with how many are correct, not which
        // answers they are.
        return Questions!!.count{ it.numberOfCorrectAnswers() == it.selectedAnswerIds.size }
    }

}
