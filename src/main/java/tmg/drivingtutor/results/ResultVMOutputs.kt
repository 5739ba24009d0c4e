/*
 * Declares the streams ResultVM offers a screen: (count, total) score pairs, a question breakdown,
 * the start date with duration in seconds, the starred state, and one signal per saved star
 * change.
 */
package tmg.drivingtutor.results

import io.reactivex.rxjava3.core.Observable

import java.util.Date

import tmg.drivingtutor.db.models.SessionQuestionDB
import tmg.drivingtutor.results.question.QuestionBreakdownModel

interface ResultVMOutputs {

	fun correctAnswers(): Observable<Pair<Int, Int>>
	fun incorrectAnswers(): Observable<Pair<Int, Int>>
	fun answerBreakdownInfo(): Observable<Pair<SessionQuestionDB, List<QuestionBreakdownModel>>>
	fun dateInfo(): Observable<Pair<Date, Int>>
	fun itemIsStarred(): Observable<Boolean>
	fun starredSaved(): Observable<Unit>
}
