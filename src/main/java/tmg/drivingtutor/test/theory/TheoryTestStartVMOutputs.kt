/*
 * Read side of the start-screen view model: category count, question pair and timer display
 * streams.
 */
package tmg.drivingtutor.test.theory

import io.reactivex.rxjava3.core.Observable

interface TheoryTestStartVMOutputs
{
	fun numberOfCategories(): Observable<Int>
	fun numberOfQuestionsAndCorrect(): Observable<Pair<Int, Int>>
	fun time(): Observable<Pair<Boolean, String>>
}
