/*
 * Checks signing out from the account sheet and from settings, each after signInGoogle has signed
 * a user in. From the sheet, signing out clears the Firebase user, hides the sheet and resets its
 * text. From settings, it clears the user and starts the splash screen in a new task.
 */
package tmg.drivingtutor.home.dashboard

import android.content.Intent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tmg.drivingtutor.Screens
import tmg.drivingtutor.R
import tmg.drivingtutor.SplashActivity
import tmg.drivingtutor.Screens.app
import tmg.drivingtutor.Screens.dashboard
import tmg.drivingtutor.Screens.freshStart
import tmg.drivingtutor.Screens.openAccountSheet
import tmg.drivingtutor.Screens.openSettings
import tmg.drivingtutor.Screens.pref
import tmg.drivingtutor.settings.SettingsFragment
import tmg.drivingtutor.Screens.signInGoogle
import tmg.drivingtutor.Screens.tap
import tmg.drivingtutor.Screens.click
import tmg.drivingtutor.Screens.text

@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @Before
    fun clear() = freshStart()

    @After
    fun stop() = Screens.close()

    @Test
    fun fromTheAccountSheet() {
        signInGoogle("cal@example.com")
        val dashboard = dashboard()
        dashboard.openAccountSheet()
        // While signed in, the sheet reads as currently signed in.
        assertEquals(app.getString(R.string.currently_signed_in), dashboard.window.decorView.text(R.id.tvBottomSheetSignInDesc))

        dashboard.window.decorView.click(R.id.btnBottomSheetSignInLogout)
        assertNull(FirebaseAuth.getInstance().currentUser)
        // The sheet is hidden after logout, and its text is already reset.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(dashboard.findViewById(R.id.bottomSheetSignIn)).state)
        assertEquals(app.getString(R.string.not_sign_in), dashboard.window.decorView.text(R.id.tvBottomSheetSignInDesc))
    }

    @Test
    fun fromSettingsWhichThenStartsTheAppAgain() {
        signInGoogle("dee@example.com")
        val settings = openSettings()
        // The logout preference is visible while signed in.
        assertTrue(settings.pref(SettingsFragment.PREFERENCE_LOGOUT).isVisible)

        settings.tap(SettingsFragment.PREFERENCE_LOGOUT)
        assertNull(FirebaseAuth.getInstance().currentUser)
        val restart = shadowOf(app).nextStartedActivity
        // Signing out from settings starts the splash screen.
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // Other flags may be set too, so only the FLAG_ACTIVITY_NEW_TASK bit is tested.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
