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
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tmg.drivingtutor.R
import tmg.drivingtutor.SplashActivity
import tmg.drivingtutor.app
import tmg.drivingtutor.dashboard
import tmg.drivingtutor.freshStart
import tmg.drivingtutor.openAccountSheet
import tmg.drivingtutor.openSettings
import tmg.drivingtutor.pref
import tmg.drivingtutor.settings.SettingsFragment
import tmg.drivingtutor.signInGoogle
import tmg.drivingtutor.tap
import tmg.drivingtutor.tapView
import tmg.drivingtutor.text

@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @Before
    fun clear() = freshStart()

    @After
    fun stop() = stopKoin()

    @Test
    fun fromTheAccountSheet() {
        signInGoogle("cal@example.com")
        val dashboard = dashboard()
        dashboard.openAccountSheet()
        assertEquals(app.getString(R.string.currently_signed_in), dashboard.text(R.id.tvBottomSheetSignInDesc))

        dashboard.tapView(R.id.btnBottomSheetSignInLogout)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(dashboard.findViewById(R.id.bottomSheetSignIn)).state)
        assertEquals(app.getString(R.string.not_sign_in), dashboard.text(R.id.tvBottomSheetSignInDesc))
    }

    @Test
    fun fromSettingsWhichThenStartsTheAppAgain() {
        signInGoogle("dee@example.com")
        val settings = openSettings()
        assertTrue(settings.pref(SettingsFragment.PREFERENCE_LOGOUT).isVisible)

        settings.tap(SettingsFragment.PREFERENCE_LOGOUT)
        assertNull(FirebaseAuth.getInstance().currentUser)
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
