/*
 * This is the stream of result rows the view model publishes to its view.
 */
package tmg.drivingtutor.results

import io.reactivex.rxjava3.core.Observable

interface ResultQuestionsVMOutputs {
    fun questions(): Observable<List<ResultQuestionsModel>>
}
