/*
 * Streams a screen subscribes to for one session question: text, category, flag, required answer
 * count and answer rows.
 */
package tmg.drivingtutor.results.question

import io.reactivex.rxjava3.core.Observable

interface QuestionBreakdownVMOutputs {
    fun questionTitle(): Observable<String>
    fun questionExplanation(): Observable<String>
    fun category(): Observable<String>
    fun wasFlagged(): Observable<Boolean>
    fun requiredAnswers(): Observable<Int>
    fun answers(): Observable<List<QuestionBreakdownModel>>
}
