/*
 * A single pass over the whole settings list while signed out. It checks which rows are shown, and
 * that each row starts its activity, shows its dialog fragment or asks for confirmation. It also
 * checks that the two switches start from PrefsManager and store a tap's new value back there.
 * Keys aliases SettingsFragment's companion, which holds the preference keys. freshStart resets
 * state before the test, and Screens.close runs after it.
 */
package tmg.drivingtutor.settings

import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreference
import androidx.fragment.app.DialogFragment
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
import org.robolectric.shadows.ShadowDialog
import tmg.components.about.AboutThisAppActivity
import tmg.drivingtutor.Screens
import tmg.drivingtutor.Screens.app
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.Screens.fragment
import tmg.drivingtutor.Screens.freshStart
import tmg.drivingtutor.login.LoginActivity
import tmg.drivingtutor.onboarding.OnboardingActivity
import tmg.drivingtutor.Screens.openSettings
import tmg.drivingtutor.Screens.pref
import tmg.drivingtutor.privacypolicy.PrivacyPolicyActivity
import tmg.drivingtutor.settings.SettingsFragment.Companion as Keys
import tmg.drivingtutor.settings.adverts.AdvertDialogFragment
import tmg.drivingtutor.settings.darkmode.DarkModeDialogFragment
import tmg.drivingtutor.settings.releasenotes.ReleaseNotesActivity
import tmg.drivingtutor.Screens.tap
import tmg.drivingtutor.test.starred.StarredActivity

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    @Before
    fun clear() = freshStart()

    @After
    fun stop() = Screens.close()

    @Test
    fun everyPreferenceShowsAndActsAndTheSwitchesShowAndStoreTheirValue() {
        val prefs = GlobalContext.get().get<PrefsManager>()
        // Crash reporting is stored true before settings opens, so its switch should start
        // checked. Back confirm keeps its fresh value, which is false.
        prefs.crashReporting = true
        val settings = openSettings()
        val rows = settings.fragment.listView.adapter as PreferenceGroup.PreferencePositionCallback
        // A row counts as shown only if it is visible and has a non-negative adapter position. A
        // key not in the adapter gets a negative one.
        fun shown(key: String) = settings.pref(key).isVisible && rows.getPreferenceAdapterPosition(key) >= 0

        // Signed out: sign-in shows, sign-out, delete account and debug do not
        val opens = mapOf(
            Keys.PREFERENCE_SAVED to StarredActivity::class.java,
            Keys.PREFERENCE_ONBOARDING to OnboardingActivity::class.java,
            Keys.PREFERENCE_RELEASE_NOTES to ReleaseNotesActivity::class.java,
            Keys.PREFERENCE_SIGN_IN_PROMPT to LoginActivity::class.java,
            Keys.PREFERENCE_ABOUT to AboutThisAppActivity::class.java,
            Keys.PREFERENCE_PRIVACY_POLICY to PrivacyPolicyActivity::class.java)
        val dialogs = mapOf(Keys.PREFERENCE_DARK_MODE to DarkModeDialogFragment::class.java,
            Keys.PREFERENCE_AD_SETTINGS to AdvertDialogFragment::class.java)
        val confirms = listOf(Keys.PREFERENCE_CLEAR_DB, Keys.PREFERENCE_CLEAR_SAVED, Keys.PREFERENCE_CLEAR_HAZARDS)
        (opens.keys + dialogs.keys + confirms + Keys.PREFERENCE_BACK_CONFIRM + Keys.PREFERENCE_CRASH_REPORTING)
            .forEach { assertTrue(it, shown(it)) }
        // Each assertion is labelled with its key, so a failure names the preference.
        listOf(Keys.PREFERENCE_LOGOUT, Keys.PREFERENCE_DELETE_ACCOUNT, Keys.PREFERENCE_DEBUG).forEach { assertFalse(it, shown(it)) }

        opens.forEach { (key, screen) ->
            settings.tap(key)
            // Each tap's started intent is popped in turn, so every key checks only its own start.
            assertEquals(key, screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        dialogs.forEach { (key, dialog) ->
            settings.tap(key)
            // The last fragment added is the dialog this tap showed. Dismissing it leaves the next
            // tap starting from the plain list.
            val shown = settings.supportFragmentManager.fragments.last() as DialogFragment
            assertEquals(key, dialog, shown.javaClass)
            shown.dismiss()
        }
        confirms.forEach { key ->
            ShadowDialog.reset()
            settings.tap(key)
            assertTrue(key, ShadowDialog.getLatestDialog().isShowing)
            ShadowDialog.getLatestDialog().dismiss()
        }

        // Switches: seeded from what is stored, and a tap stores the new value
        val backConfirm = settings.pref(Keys.PREFERENCE_BACK_CONFIRM) as SwitchPreference
        val crashReporting = settings.pref(Keys.PREFERENCE_CRASH_REPORTING) as SwitchPreference
        assertEquals(listOf(false, true), listOf(backConfirm.isChecked, crashReporting.isChecked))
        // Each tap flips its switch: back confirm goes false to true, and crash reporting goes
        // true to false.
        settings.tap(Keys.PREFERENCE_BACK_CONFIRM)
        settings.tap(Keys.PREFERENCE_CRASH_REPORTING)
        assertEquals(listOf(true, false), listOf(prefs.backConfirm, prefs.crashReporting))
        // A new settings screen must read the flipped values back from storage.
        val again = openSettings()
        assertEquals(listOf(true, false), listOf(Keys.PREFERENCE_BACK_CONFIRM, Keys.PREFERENCE_CRASH_REPORTING)
            .map { (again.pref(it) as SwitchPreference).isChecked })
    }
}
