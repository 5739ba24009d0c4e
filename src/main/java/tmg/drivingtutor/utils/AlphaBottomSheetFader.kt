package tmg.drivingtutor.utils

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import tmg.utilities.extensions.views.gone
import tmg.utilities.extensions.views.visible

/**
 * Fades the backdrop behind a bottom sheet with the sheet's slide: transparent when hidden
 * (offset -1), rising to full at collapsed (0) and staying full up to expanded (1). The backdrop
 * is shown while the sheet is anywhere but hidden, and gone once it is hidden, when onHidden is
 * called too.
 * Several sheets may share one backdrop; tag only names the sheet in the log.
 */
class AlphaBottomSheetFader(
    private val view: View,
    private val tag: String,
    private val onHidden: () -> Unit = {}
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        Logg.debug("Bottom sheet $tag - state $newState")
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            view.gone()
            onHidden()
        } else {
            view.visible()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        view.alpha = (1f + slideOffset).coerceIn(0f, 1f)
    }
}
