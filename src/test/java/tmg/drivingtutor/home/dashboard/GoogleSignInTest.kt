/*
 * Checks Google sign-in from the dashboard's account sheet, and from the settings prompt through
 * the login screen. It also checks what each failure status code shows. Screens helpers open the
 * screens and give the account picker a result intent, built by googleAccount for success or by
 * forFailure with a code for failure. Each test starts from freshStart and ends with
 * Screens.close.
 */
package tmg.drivingtutor.home.dashboard

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignInResultIntent
import com.google.firebase.auth.FirebaseAuth
import io.realm.RealmList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import tmg.drivingtutor.Screens
import tmg.drivingtutor.R
import tmg.drivingtutor.Screens.app
import tmg.drivingtutor.Screens.cloud
import tmg.drivingtutor.Screens.dashboard
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.Screens.freshStart
import tmg.drivingtutor.Screens.googleAccount
import tmg.drivingtutor.login.LoginActivity
import tmg.drivingtutor.Screens.next
import tmg.drivingtutor.Screens.openAccountSheet
import tmg.drivingtutor.Screens.openSettings
import tmg.drivingtutor.Screens.pickerAnswers
import tmg.drivingtutor.settings.SettingsFragment
import tmg.drivingtutor.Screens.tap
import tmg.drivingtutor.Screens.click
import tmg.drivingtutor.Screens.text
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class GoogleSignInTest {

    @Before
    fun clear() = freshStart()

    @After
    fun stop() = Screens.close()

    /**
     * Lists the ids of the sessions stored locally in Realm.
     */
    private fun localResults() = RealmDB.getInstance().where(SessionDB::class.java).findAll().map { it.SessionId }

    @Test
    fun fromTheAccountSheetSignsInUploadsShowsWhoAndHomePullsTheResultsBack() {
        val sessionId = UUID.randomUUID().toString()
        // A theory session is stored before sign-in, so the upload on sign-in has something to
        // send.
        RealmDB.getInstance().executeTransaction { r ->
            val s = r.createObject(SessionDB::class.java, sessionId)
            s.StartDate = 1000L
            s.FinishDate = 2000L
            s.IsStarred = false
            s.Questions = RealmList()
        }
        val dashboard = dashboard()
        dashboard.openAccountSheet()
        assertEquals(app.getString(R.string.not_sign_in), dashboard.window.decorView.text(R.id.tvBottomSheetSignInDesc))
        dashboard.window.decorView.click(R.id.btnBottomSheetSignInLogin)
        // The picker answers with an account, which completes sign-in.
        dashboard.pickerAnswers(googleAccount("ann@example.com", "Ann Learner"))

        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The local session was uploaded under the new user's Theory collection.
        assertEquals(listOf(sessionId), cloud("Users/$uid/Theory"))
        assertEquals("Ann Learner", dashboard.window.decorView.text(R.id.tvBottomSheetSignInEmail))
        assertEquals(app.getString(R.string.currently_signed_in), dashboard.window.decorView.text(R.id.tvBottomSheetSignInDesc))
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.btnBottomSheetSignInLogout).visibility)

        // Signed in on a phone without the results: the home tab brings them into Realm
        RealmDB.getInstance().executeTransaction { it.where(SessionDB::class.java).findAll().deleteAllFromRealm() }
        // After the local delete, the only copy is in Firestore.
        assertEquals(emptyList<String>(), localResults())
        // Opening the dashboard again pulls the session back into Realm with the same id.
        dashboard()
        assertEquals(listOf(sessionId), localResults())
    }

    @Test
    fun fromTheSettingsPromptThroughTheLoginScreen() {
        openSettings().tap(SettingsFragment.PREFERENCE_SIGN_IN_PROMPT)
        val login = next(LoginActivity::class.java)
        login.window.decorView.click(R.id.btnSignInGoogle)
        login.pickerAnswers(googleAccount("bea@example.com", "Bea Learner"))

        assertEquals("bea@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        // The login screen finishes with RESULT_OK once sign-in succeeds.
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        val dashboard = dashboard()
        dashboard.openAccountSheet()
        assertEquals("Bea Learner", dashboard.window.decorView.text(R.id.tvBottomSheetSignInEmail))
    }

    /** Status code → the toast shown (null: none) and whether Crashlytics gets the exception. */
    private val errorCodes = mapOf(
        7 to ("Sign in failed! Please check your network connection" to false),
        15 to ("Sign in failed! Please check your network connection" to false),
        16 to (null to false),
        12501 to (null to false),
        8 to ("Sign in failed! " to true),
        10 to ("Sign in failed! " to true),
        13 to ("Sign in failed! " to true),
        17 to ("Sign in failed! " to false))

    /**
     * Runs each status code through signIn with a failure result, checking the toast and the
     * Crashlytics record for each code. Crash reporting is switched on first, so a false entry
     * means the app does not report that code, not that reporting is off.
     */
    private fun failuresShow(signIn: (Intent) -> Unit) {
        GlobalContext.get().get<PrefsManager>().crashReporting = true
        errorCodes.forEach { (code, expected) ->
            ShadowToast.reset()
            ShadowLog.clear()
            signIn(GoogleSignInResultIntent.forFailure(code))
            // A record is detected from Crashlytics' log line with that message.
            val recorded = ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg == "exception recorded" }
            // The toast text and the record flag are compared as a pair with the map. The code in
            // the message names the entry that failed.
            assertEquals("status $code", expected, ShadowToast.getTextOfLatestToast() to recorded)
        }
        // No failure leaves a user signed in.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun aCancelledOrFailedSignInFromTheAccountSheetShowsWhatTheCodeShows() {
        val dashboard = dashboard()
        // The sheet is reopened for every code.
        failuresShow {
            dashboard.openAccountSheet()
            dashboard.window.decorView.click(R.id.btnBottomSheetSignInLogin)
            // The picker returns the failure intent with RESULT_CANCELED.
            dashboard.pickerAnswers(it, Activity.RESULT_CANCELED)
        }
        // After all the failures, the sheet still reads as not signed in.
        assertEquals(app.getString(R.string.not_sign_in), dashboard.window.decorView.text(R.id.tvBottomSheetSignInDesc))
    }

    @Test
    fun aCancelledOrFailedSignInOnTheLoginScreenShowsWhatTheCodeShowsAndAllowsAnotherTry() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        failuresShow {
            login.window.decorView.click(R.id.btnSignInGoogle)
            login.pickerAnswers(it, Activity.RESULT_CANCELED)
            // The button is enabled again after each failure, so another try is possible.
            assertTrue(login.findViewById<View>(R.id.btnSignInGoogle).isEnabled)
        }
    }
}
