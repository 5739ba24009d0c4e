/*
 * Turns a session question id into the stored question and exposes its title, explanation,
 * category, flag, required answer count and answer rows as observables. An id sent through
 * session() goes into a BehaviorSubject, which replays the latest id to each new subscriber. That
 * subject is flatMapped to the database lookup, and every output maps that one lookup stream.
 */
package tmg.drivingtutor.results.question

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import tmg.drivingtutor.db.models.SessionQuestionDB
import tmg.drivingtutor.utils.base.BaseViewModel

class QuestionBreakdownVM: BaseViewModel(), QuestionBreakdownVMInputs, QuestionBreakdownVMOutputs {
    var sessionQuestionIdEvent: BehaviorSubject<String> = BehaviorSubject.create()
    
    var inputs: QuestionBreakdownVMInputs = this
    var outputs: QuestionBreakdownVMOutputs = this
    
    /**
     * This chain is not shared, so each subscription to a derived output calls idObservable for
     * every id it receives.
     */
    var sessionQuestionObservable: Observable<SessionQuestionDB> = sessionQuestionIdEvent.flatMap { id -> SessionQuestionDB.idObservable(id) }

    /**
     * Makes one row per answer, marked selected when its AnswerId is in selectedAnswerIds; share()
     * lets all answer subscribers use one upstream subscription.
     */
    var answersObservable: Observable<List<QuestionBreakdownModel>> = sessionQuestionObservable.map{ questionDB ->
        val selectedAnswerIds = questionDB.selectedAnswerIds
        questionDB.QuestionDB!!.Answers!!.map { answerDB ->
            QuestionBreakdownModel(answerDB.Answer!!, selectedAnswerIds.contains(answerDB.AnswerId!!), answerDB.IsCorrect!!)
        }
    }.share()

    override fun initViews() {

    }

    override fun session(sessionQuestionId: String) {
        // Subscribers that attach after this call still get this id, because the subject replays
        // its latest value.
        sessionQuestionIdEvent.onNext(sessionQuestionId)
    }

    override fun questionTitle(): Observable<String> {
        return sessionQuestionObservable.map { it.QuestionDB!!.QuestionTitle }
    }

    override fun questionExplanation(): Observable<String> {
        return sessionQuestionObservable.map { it.QuestionDB!!.Explanation }
    }

    override fun category(): Observable<String> {
        return sessionQuestionObservable.map { it.QuestionDB!!.Category }
    }

    override fun wasFlagged(): Observable<Boolean> {
        return sessionQuestionObservable.map { it.QuestionFlagged }
    }

    override fun requiredAnswers(): Observable<Int> {
        return sessionQuestionObservable.map { it.numberOfCorrectAnswers() }
    }

    override fun answers(): Observable<List<QuestionBreakdownModel>> {
        return answersObservable
    }
}
