/*
 * Converts a whole number of dp to pixels using the display metrics of the given resources.
 */
package tmg.utilities.utils

import android.content.res.Resources
import android.util.TypedValue

object DensityUtils {

    fun toPx(resources: Resources, dp: Int): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
    }
}
