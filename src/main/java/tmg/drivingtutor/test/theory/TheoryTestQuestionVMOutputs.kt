/*
 * Streams the question screen observes: values derived from the loaded session question, and
 * confirmation streams that emit true after an answer or flag save.
 */
package tmg.drivingtutor.test.theory

import io.reactivex.rxjava3.core.Observable
import tmg.drivingtutor.test.models.AnswerModel

interface TheoryTestQuestionVMOutputs {

    fun questionNumber(): Observable<Int>

    fun questionTitle(): Observable<String>

    fun numberOfAnswers(): Observable<Int>

    fun answersSelectedMatchesRequired(): Observable<Boolean>

    fun answers(): Observable<List<AnswerModel>>

    fun isFlagged(): Observable<Boolean>

    fun savedFlag() : Observable<Boolean>

    fun savedAnswer() : Observable<Boolean>

}
