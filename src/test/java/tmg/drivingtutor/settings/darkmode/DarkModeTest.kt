/*
 * Checks that picking dark mode in settings is stored and that the dashboard restarts in the dark
 * theme. The test opens settings from the dashboard's settings icon, and picks and saves dark in
 * the dialog tagged DARK_MODE. It then finishes settings and hands its result back to the
 * dashboard, which starts a new dashboard. isDark reads the theme's isLightTheme attribute to tell
 * light from dark.
 */
package tmg.drivingtutor.settings.darkmode

import android.app.Activity
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tmg.drivingtutor.Screens
import tmg.drivingtutor.Screens.dashboard
import tmg.drivingtutor.R
import tmg.drivingtutor.Screens.app
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.Screens.freshStart
import tmg.drivingtutor.home.dashboard.DashboardActivity
import tmg.drivingtutor.Screens.idle
import tmg.drivingtutor.Screens.next
import tmg.drivingtutor.settings.DarkModeType
import tmg.drivingtutor.settings.SettingsActivity
import tmg.drivingtutor.settings.SettingsFragment
import tmg.drivingtutor.Screens.tap

@RunWith(RobolectricTestRunner::class)
class DarkModeTest {

    @Before
    fun clear() = freshStart()

    @After
    fun stop() = Screens.close()

    /**
     * If the attribute is missing, it reads as light, so only a theme that sets it false counts as
     * dark.
     */
    private fun isDark(activity: Activity) =
        !activity.theme.obtainStyledAttributes(intArrayOf(R.attr.isLightTheme)).getBoolean(0, true)

    @Test
    fun theChosenThemeIsStoredAndTheDashboardRestartsIntoIt() {
        val dashboard = dashboard()
        // A fresh start opens in the light theme.
        assertEquals(false, isDark(dashboard))
        dashboard.findViewById<View>(R.id.imgDashboardSettings).performClick()
        idle()
        // peek leaves the intent queued for next() and keeps it to match the result delivered
        // below.
        val toSettings = shadowOf(app).peekNextStartedActivity()
        val settings = next(SettingsActivity::class.java)

        settings.tap(SettingsFragment.PREFERENCE_DARK_MODE)
        // The dialog is found by the tag settings shows it under.
        val dialog = settings.supportFragmentManager.findFragmentByTag("DARK_MODE") as DarkModeDialogFragment
        dialog.requireView().findViewById<View>(R.id.llOptionDark).performClick()
        dialog.requireView().findViewById<View>(R.id.btnSave).performClick()
        idle()
        assertEquals(DarkModeType.DARK, GlobalContext.get().get<PrefsManager>().theme)
        // Saving stores DARK and dismisses the dialog.
        assertFalse(dialog.isAdded)

        // Back on the dashboard, it starts again (a new task) in the dark theme
        settings.finish()
        // Delivers settings' result code and data to the dashboard as the answer to the request it
        // made.
        shadowOf(dashboard).receiveResult(toSettings, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        idle()
        // Handling that result starts a new dashboard, which reads the stored theme and opens
        // dark.
        assertTrue(isDark(next(DashboardActivity::class.java)))
    }
}
