/*
 * Gives dialog fragments the injected preferences and a dark-mode check that follows the stored
 * theme, using the system night mode when the theme is AUTO.
 */
package tmg.drivingtutor.utils.base

import android.content.res.Configuration
import org.koin.android.ext.android.inject
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.settings.DarkModeType
import tmg.utilities.lifecycle.rx.RxDialogFragment

abstract class BaseDialogFragment : RxDialogFragment() {

    /////////////////
    // Theme Stuff //
    /////////////////

    val prefs: PrefsManager by inject()

    fun isDarkMode() = when(prefs.theme) {
        DarkModeType.LIGHT -> false
        DarkModeType.DARK -> true
        DarkModeType.AUTO -> {

            // Any night mode other than YES, including undefined, counts as light.
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> true
                Configuration.UI_MODE_NIGHT_NO -> false
                else -> false
            }
        }
    }

}
