/*
 * Reactive streams a theory test view model exposes: questions as strings, timing as a triple, an
 * answered pair, page numbers, dialog and finish signals, flagged and incorrect lists, and
 * submission strings.
 */
package tmg.drivingtutor.test

import io.reactivex.rxjava3.core.Observable

interface TheoryTestVMOutputs {
    fun questions(): Observable<List<String>>
    fun isTimed(): Observable<Triple<Boolean, Long, Long>>
    fun questionsAnswered(): Observable<Pair<Int, Int>>
    fun goToPage(): Observable<Int>
    fun questionsFlagged(): Observable<List<Pair<String, Int>>>
    fun flaggedDialogShown(): Observable<Unit>
    fun unansweredDialogShown(): Observable<Unit>
    fun userFinishConfirmation(): Observable<Unit>
    fun numberOfIncorrectAnswers(): Observable<List<Pair<String, Int>>>
    fun questionnaireSubmitted(): Observable<String>
}
