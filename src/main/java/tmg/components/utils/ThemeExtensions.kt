/*
 * Resolves a theme attribute, following references, and returns the resolved value's raw data as
 * an int.
 */
package tmg.components.utils

import android.content.res.Resources
import android.util.TypedValue

fun Resources.Theme.getColor(attribute: Int): Int {
    val typedValue = TypedValue()
    this.resolveAttribute(attribute, typedValue, true)
    return typedValue.data
}
