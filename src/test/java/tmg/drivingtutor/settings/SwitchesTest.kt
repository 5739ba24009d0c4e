/*
 * Checks what two settings switches change outside settings. Back confirm makes the dashboard ask
 * before leaving on back, and finish only after the positive button. Crash reporting decides
 * whether the dashboard logs any Crashlytics key lines. Each switch starts at its fresh value and
 * is turned on by one tap in settings, and each dashboard is opened after that change.
 */
package tmg.drivingtutor.settings

import android.content.DialogInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import tmg.drivingtutor.Screens
import tmg.drivingtutor.Screens.dashboard
import tmg.drivingtutor.Screens.freshStart
import tmg.drivingtutor.Screens.idle
import tmg.drivingtutor.Screens.openSettings
import tmg.drivingtutor.Screens.pressDialog
import tmg.drivingtutor.Screens.tap

@RunWith(RobolectricTestRunner::class)
class SwitchesTest {

    @Before
    fun clear() = freshStart()

    @After
    fun stop() = Screens.close()

    @Test
    fun backConfirmMakesTheDashboardAskBeforeExit() {
        val unasked = dashboard()
        // The reset means the null check below sees only dialogs the back press would show.
        ShadowDialog.reset()
        unasked.onBackPressed()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(unasked.isFinishing)

        // One tap turns back confirm on. A new dashboard is opened after it.
        openSettings().tap(SettingsFragment.PREFERENCE_BACK_CONFIRM)
        val asking = dashboard()
        asking.onBackPressed()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(asking.isFinishing)
        // Only the positive button lets the dashboard finish.
        pressDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(asking.isFinishing)
    }

    @Test
    fun crashReportingSwitchDecidesWhatReachesCrashlytics() {
        fun crashlyticsKeys(): Int {
            ShadowLog.clear()
            dashboard()
            // Counts lines under the FirebaseCrashlytics tag that begin with "key ", logged while
            // a new dashboard starts. The log is cleared first, so earlier starts are not counted.
            return ShadowLog.getLogsForTag("FirebaseCrashlytics").count { it.msg.startsWith("key ") }
        }
        // With the switch still at its fresh value, nothing reaches Crashlytics.
        assertEquals(0, crashlyticsKeys())
        openSettings().tap(SettingsFragment.PREFERENCE_CRASH_REPORTING)
        assertTrue(crashlyticsKeys() > 0)
    }
}
