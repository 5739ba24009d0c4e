/*
 * Streams the activity observes: the current category's sign list and each tapped sign with its
 * optional view.
 */
package tmg.drivingtutor.signs

import io.reactivex.rxjava3.core.Observable

import android.view.View

import tmg.drivingtutor.db.constants.SignImage

interface SignsDetailsVMOutputs {
    fun categoryValues(): Observable<List<SignImage>>
    fun showSignImage(): Observable<Pair<SignImage, View?>>
}
