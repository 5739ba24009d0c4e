/*
 * Visibility setters: hide and gone both set GONE, which frees the layout space, while invisible
 * keeps that space.
 */
package tmg.utilities.extensions.views

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.hide() {
    visibility = View.GONE
}
