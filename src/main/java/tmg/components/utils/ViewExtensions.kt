/*
 * Shows the view when value is true; otherwise hides it as GONE, or as INVISIBLE when isGone is
 * false.
 */
package tmg.components.utils

import android.view.View

fun View.show(value: Boolean, isGone: Boolean = true) {
    if (value) {
        this.visibility = View.VISIBLE
    } else {
        this.visibility = if (isGone) View.GONE else View.INVISIBLE
    }
}
