/*
 * Turns a finished session into RxJava streams for the results screen. The inputs sessionId,
 * showAnswerBreakdown and setStarred push values into subjects. The session stream is loaded from
 * the latest id and feeds the score, timing and starred outputs. Each breakdown request loads a
 * session question from realm and pairs it with one block per answer. sessionIdEvent is a
 * BehaviorSubject, so a stream subscribed after sessionId still gets the last id. showAnswerEvent
 * and starredEvent are PublishSubjects, so they drop any event sent before a subscription exists.
 */
package tmg.drivingtutor.results

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.Date

import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.db.models.SessionQuestionDB
import tmg.drivingtutor.results.question.QuestionBreakdownModel
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.utilities.extensions.combineWithPair
import tmg.utilities.extensions.zipWithPair

class ResultVM: BaseViewModel(), ResultVMInputs, ResultVMOutputs {
	override fun initViews() {

	}

	/**
	 * Both fields point at this same object, seen through the narrower input and output
	 * interfaces.
	 */
	var inputs: ResultVMInputs = this
	var outputs: ResultVMOutputs = this

	private val sessionIdEvent: BehaviorSubject<String> = BehaviorSubject.create()

	private val showAnswerEvent: PublishSubject<String> = PublishSubject.create()
	private val starredEvent: PublishSubject<Boolean> = PublishSubject.create()

	var sessionObservable: Observable<SessionDB> = sessionIdEvent.flatMap {
		SessionDB.idObservable(it, Int.MAX_VALUE)
	}

	var sessionQuestionObservable: Observable<SessionQuestionDB> = showAnswerEvent.map {
		SessionQuestionDB.id(realm, it)
	}

	/**
	 * Emits (correct, total); for example, 8 correct out of 10 gives (8, 10).
	 */
	var correctAnswerObservable: Observable<Pair<Int, Int>> = sessionObservable.map {
		Pair(it.getCorrect(), it.getTotalQuestions())
	}

	/**
	 * Emits the complement of the correct count, so 8 correct out of 10 gives (2, 10).
	 */
	var incorrectAnswerObservable: Observable<Pair<Int, Int>> = sessionObservable.map {
		Pair(it.getTotalQuestions() - it.getCorrect(), it.getTotalQuestions())
	}

	/**
	 * This will give us the SessionQuestionDB as well as a list of blocks that house information on the selected answers and
	 * if it was right or wrong.
	 */
	var answerBreakdownInfoObservable: Observable<Pair<SessionQuestionDB, List<QuestionBreakdownModel>>> = sessionQuestionObservable.zipWithPair(
		sessionQuestionObservable.map {
			// Each answer is marked as selected when its AnswerId is in selectedAnswerIds, and it
			// also carries its IsCorrect flag; any null field throws at the !! assertions.
			val selectedAnswerIds = it.selectedAnswerIds
			val answers = it.QuestionDB!!.Answers!!.map { answer ->
				QuestionBreakdownModel(answer.Answer!!, selectedAnswerIds.contains(answer.AnswerId!!), answer.IsCorrect!!)
			}
			return@map answers
		}
	)

	/**
	 * The duration is in whole seconds, using integer division: a start of 1,000 ms and a finish
	 * of 66,500 ms give 65. If either timestamp is missing, the stream emits the current time and
	 * 0.
	 */
	var dateObservable: Observable<Pair<Date, Int>> = sessionObservable.map {
		if (it.StartDate != null && it.FinishDate != null) {
			return@map Pair(Date(it.StartDate!!), ((it.FinishDate!!.minus(it.StartDate!!)) / 1000).toInt())
		} else {
			return@map Pair(Date(), 0)
		}
	}

	/**
	 * Each setStarred value is paired with the session id and written inside a realm transaction.
	 * The write is a side effect of map, so it runs only while the stream is subscribed, and once
	 * for each subscriber.
	 */
	var starredObservable: Observable<Boolean> = starredEvent.combineWithPair(sessionIdEvent).map {(starred, sessionId) ->
		realm.executeTransaction { transRealm ->
			val db = SessionDB.id(transRealm, sessionId)
			db.IsStarred = starred
			transRealm.copyToRealmOrUpdate(db)
		}
		return@map starred
	}

	/**
	 * Gives the starred state as stored on the session when it is emitted.
	 */
	var hasStarredObservable: Observable<Boolean> = sessionObservable.map {
		return@map it.IsStarred
	}

	override fun sessionId(sessionId: String) {
		sessionIdEvent.onNext(sessionId)
	}

	override fun showAnswerBreakdown(sessionQuestionId: String) {
		showAnswerEvent.onNext(sessionQuestionId)
	}

	override fun setStarred(starred: Boolean) {
		starredEvent.onNext(starred)
	}

	override fun correctAnswers(): Observable<Pair<Int, Int>> {
		return correctAnswerObservable
	}

	override fun incorrectAnswers(): Observable<Pair<Int, Int>> {
		return incorrectAnswerObservable
	}

	override fun answerBreakdownInfo(): Observable<Pair<SessionQuestionDB, List<QuestionBreakdownModel>>> {
		return answerBreakdownInfoObservable
	}

	override fun dateInfo(): Observable<Pair<Date, Int>> {
		return dateObservable
	}

	override fun itemIsStarred(): Observable<Boolean> {
		return hasStarredObservable
	}

	/**
	 * Drops the boolean so that subscribers only learn a write finished; subscribing is what lets
	 * the write run at all.
	 */
	override fun starredSaved(): Observable<Unit> {
		return starredObservable.map {}
	}
}
