/*
 * Declares the streams that emit the end screen's incorrect and flagged question counts.
 */
package tmg.drivingtutor.test.theory

import io.reactivex.rxjava3.core.Observable

interface TheoryTestEndVMOutputs {
    fun questionsIncorrect(): Observable<Int>
    fun questionsFlagged(): Observable<Int>
}
