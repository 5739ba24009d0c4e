/*
 * Activity-to-view-model calls: load a category by name, report a tapped sign.
 */
package tmg.drivingtutor.signs

import android.view.View

import tmg.drivingtutor.db.constants.SignImage

interface SignsDetailsVMInputs {
    fun load(categoryId: String)
    fun clickSignImage(signImage: SignImage, withView: View?)
}
