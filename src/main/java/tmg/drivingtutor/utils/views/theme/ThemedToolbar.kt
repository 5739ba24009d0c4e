/*
 * A toolbar whose background colour follows the app's theme setting. Each constructor calls
 * initViews, which reads the stored preferences and picks the dark or light primary colour.
 */
package tmg.drivingtutor.utils.views.theme

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import tmg.drivingtutor.R
import tmg.drivingtutor.db.Prefs
import tmg.drivingtutor.db.PrefsManager

class ThemedToolbar : Toolbar {

    private var prefs: PrefsManager? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * The colour is chosen once, when the toolbar is built. A theme change afterwards does not
     * repaint it unless initViews is called again.
     */
    fun initViews() {
        prefs = Prefs(context)
        if (prefs!!.isThemeDark) setBackgroundColor(ContextCompat.getColor(context, R.color.color_primary_dark))
        else setBackgroundColor(ContextCompat.getColor(context, R.color.color_primary_light))
    }
}
