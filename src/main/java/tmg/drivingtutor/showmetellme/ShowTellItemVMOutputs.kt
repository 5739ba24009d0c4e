/*
 * Item view model outputs: question, explanation and image resource ids and the show flag.
 */
package tmg.drivingtutor.showmetellme

import io.reactivex.rxjava3.core.Observable

interface ShowTellItemVMOutputs {
    fun showTellQuestion(): Observable<Int>
    fun showTellExplanation(): Observable<Int>
    fun showTellImage(): Observable<Int>
    fun isShow(): Observable<Boolean>
}
