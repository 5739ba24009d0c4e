/*
 * Receives the tapped sign image plus the view to use.
 */
package tmg.drivingtutor.signs

import android.view.View
import tmg.drivingtutor.db.constants.SignImage

interface SignCallback {
    fun imageSelected(image: SignImage, withView: View)
}
