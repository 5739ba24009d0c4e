/*
 * Streams of the image and name resource ids for the dialog to render.
 */
package tmg.drivingtutor.signs

import io.reactivex.rxjava3.core.Observable

interface SignImageVMOutputs {

    fun imageName(): Observable<Int>

    fun imageResource(): Observable<Int>

}
