/*
 * These shortcuts hide or expand a bottom sheet by setting the state on any BottomSheetBehavior.
 */
package tmg.utilities.extensions

import com.google.android.material.bottomsheet.BottomSheetBehavior

fun BottomSheetBehavior<*>.hidden() {
    state = BottomSheetBehavior.STATE_HIDDEN
}

fun BottomSheetBehavior<*>.expand() {
    state = BottomSheetBehavior.STATE_EXPANDED
}
