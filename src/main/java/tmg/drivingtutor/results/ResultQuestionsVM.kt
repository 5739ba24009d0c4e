/*
 * Turns a session id and a correct-or-incorrect flag into that session's questions whose answers
 * match the flag. Both inputs go into BehaviorSubjects, which replay their latest value to new
 * subscribers. Values sent in initViews therefore still reach the stream when it is subscribed
 * later.
 */
package tmg.drivingtutor.results

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.utilities.extensions.combineWithPair

class ResultQuestionsVM : BaseViewModel(), ResultQuestionsVMInputs, ResultQuestionsVMOutputs {

    // region overriden variables
    var inputs: ResultQuestionsVMInputs = this
    var outputs: ResultQuestionsVMOutputs = this
    // endregion

    // region Variables
    var sessionIdEvent: BehaviorSubject<String> = BehaviorSubject.create()
    var showCorrectEvent: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Each question keeps its index in the session as its order, so filtering leaves gaps such as
     * 0, 2, 5. A null Questions list yields an empty list, and a null SessionQuestionId makes the
     * !! throw.
     */
    val sessions: Observable<List<ResultQuestionsModel>> = sessionIdEvent
            .flatMap { SessionDB.idObservable(it) }
            .map { session -> session.Questions?.mapIndexed { index, sessionQuestion -> ResultQuestionsModel(id = sessionQuestion.SessionQuestionId!!,
                    sessionQuestion = sessionQuestion,
                    order = index) }
                    ?: listOf() }
            .combineWithPair(showCorrectEvent)
            .map { pair -> pair.first.filter { it.sessionQuestion.isAnsweredCorrect() == pair.second } }
    // endregion

    // region Inputs functions
    override fun sessionId(sessionId: String) {
        this.sessionIdEvent.onNext(sessionId)
    }

    override fun showCorrect(showCorrect: Boolean) {
        this.showCorrectEvent.onNext(showCorrect)
    }
    // endregion

    // region Outputs functions
    override fun questions(): Observable<List<ResultQuestionsModel>> = sessions
    // endregion
}
