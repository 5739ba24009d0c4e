/*
 * Robolectric tests of the delete-account dialog opened from the settings screen. Each test starts
 * from freshStart and closes its screens afterwards. Small helpers tap the delete preference, find
 * the dialog by its "DELETE_ACCOUNT" tag, type into the password field and press its buttons,
 * idling the main looper after each step so the work they start has finished before anything is
 * asserted. The tests cover a signed-out user, an email user who confirms with a password, and a
 * Google user. Two more count the Rx streams one confirm builds, and one checks the view model's
 * password rule.
 */
package tmg.drivingtutor.settings.delete

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import tmg.drivingtutor.Screens
import tmg.drivingtutor.R
import tmg.drivingtutor.Screens.app
import tmg.drivingtutor.Screens.freshStart
import tmg.drivingtutor.Screens.idle
import tmg.drivingtutor.Screens.openSettings
import tmg.drivingtutor.Screens.pref
import tmg.drivingtutor.settings.SettingsActivity
import tmg.drivingtutor.settings.SettingsFragment
import tmg.drivingtutor.Screens.signInGoogle
import tmg.drivingtutor.Screens.tap

@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {

    @Before
    fun clear() = freshStart()

    @After
    fun stop() = Screens.close()

    /**
     * Returns null when no fragment with that tag is attached, which the signed-out test uses to
     * show the dialog has already closed itself.
     */
    private fun SettingsActivity.openDelete(): DeleteAccountDialogFragment? {
        tap(SettingsFragment.PREFERENCE_DELETE_ACCOUNT)
        return supportFragmentManager.findFragmentByTag("DELETE_ACCOUNT") as DeleteAccountDialogFragment?
    }

    /**
     * requireView throws if the dialog has no view yet, so this only works on a dialog that
     * openDelete returned.
     */
    private fun DeleteAccountDialogFragment.view(id: Int) = requireView().findViewById<View>(id)

    private fun DeleteAccountDialogFragment.type(password: String) {
        (view(R.id.etPassword) as EditText).setText(password)
        // Idles so the text change reaches the dialog's logic, for example the confirm button's
        // enabled state, before the caller checks it.
        idle()
    }

    private fun DeleteAccountDialogFragment.press(id: Int) {
        view(id).performClick()
        idle()
    }

    /**
     * A finished delete shows in three places: there is no Firebase user, the latest toast is the
     * success message, and the delete preference is hidden.
     */
    private fun deleted(settings: SettingsActivity) {
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(app.getString(R.string.account_deleted_successfully), ShadowToast.getTextOfLatestToast())
        assertFalse(settings.pref(SettingsFragment.PREFERENCE_DELETE_ACCOUNT).isVisible)
    }

    @Test
    fun signedOutTheDialogCloses() {
        signInGoogle("fay@example.com")
        val settings = openSettings()
        // Signs out before the listener is registered, so only fragments created by the delete tap
        // are recorded.
        settings.tap(SettingsFragment.PREFERENCE_LOGOUT)
        val opened = mutableListOf<Fragment>()
        settings.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) { opened.add(f) }
        }, false)
        assertNull(settings.openDelete())
        // The dialog's view was created exactly once, yet no fragment with its tag is still
        // attached, so it dismissed itself at once for the signed-out user.
        assertEquals(DeleteAccountDialogFragment::class.java, opened.single().javaClass)
    }

    @Test
    fun anEmailUserConfirmsWithTheirPasswordAndAFailureShowsTheErrorAndAllowsAnotherTry() {
        // Creating the account also signs the new user in, which openSettings and the email check
        // further down depend on.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("gil@example.com", "secret1")
        idle()
        val settings = openSettings()
        val first = settings.openDelete()!!
        assertEquals(View.VISIBLE, first.view(R.id.etPassword).visibility)
        // "wrong" has five characters, one short of the minimum, so confirm stays disabled;
        // "wrong1" has six and enables it.
        first.type("wrong")
        assertFalse(first.view(R.id.btnConfirm).isEnabled)
        first.type("wrong1")
        first.press(R.id.btnConfirm)
        // After a rejected password the button is enabled again, the invalid-credentials toast
        // shows, and the user is still signed in.
        assertTrue(first.view(R.id.btnConfirm).isEnabled)
        assertEquals(app.getString(R.string.sign_in_failed_invalid_credentials), ShadowToast.getTextOfLatestToast())
        assertEquals("gil@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        first.press(R.id.btnCancel)

        // Cancel closed the first dialog, so this tap builds a new one.
        val second = settings.openDelete()!!
        second.type("secret1")
        second.press(R.id.btnConfirm)
        assertFalse(second.isAdded)
        deleted(settings)
        // Signing in again with the old password fails, which shows the account was removed and
        // not only signed out.
        val signIn = FirebaseAuth.getInstance().signInWithEmailAndPassword("gil@example.com", "secret1")
        idle()
        assertFalse(signIn.isSuccessful)
    }

    @Test
    fun aGoogleUserReauthenticatesWithTheirAccount() {
        signInGoogle("hal@example.com")
        val settings = openSettings()
        val dialog = settings.openDelete()!!
        // A Google user gets no password field, so confirm is pressed without typing anything.
        assertEquals(View.GONE, dialog.view(R.id.etPassword).visibility)
        dialog.press(R.id.btnConfirm)
        assertFalse(dialog.isAdded)
        deleted(settings)
    }

    /** Observable.create calls while [action] runs: FirebaseManager makes one per reauthentication and one per delete. */
    private fun creates(action: () -> Unit): Int {
        var count = 0
        // The hook returns each assembled observable unchanged and only counts ObservableCreate
        // instances; reset in finally removes it even when the action throws, so the count never
        // carries into other tests.
        RxJavaPlugins.setOnObservableAssembly { if (it is ObservableCreate) count++; it }
        try { action() } finally { RxJavaPlugins.reset() }
        return count
    }

    /** The delete dialog of a new email user (password "secret1") with a wrong password typed. */
    private fun emailUserTypedWrong(email: String): DeleteAccountDialogFragment {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        idle()
        // apply hands back the dialog itself after "wrong1", a valid-length but incorrect
        // password, has been typed.
        return openSettings().openDelete()!!.apply { type("wrong1") }
    }

    @Test
    fun oneConfirmReauthenticatesAnEmailUserOnce() {
        val dialog = emailUserTypedWrong("ida@example.com")
        // The wrong password fails reauthentication, so no delete observable is built and the
        // count is one.
        assertEquals(1, creates { dialog.press(R.id.btnConfirm) })
    }

    @Test
    fun oneConfirmReauthenticatesAGoogleUserOnceThenDeletes() {
        signInGoogle("jo@example.com")
        val dialog = openSettings().openDelete()!!
        // One reauthentication, then the delete.
        assertEquals(2, creates { dialog.press(R.id.btnConfirm) })
    }

    @Test
    fun afterAFailedConfirmTypingTheRightPasswordDeletesNothingUntilConfirmed() {
        val dialog = emailUserTypedWrong("kit@example.com")
        // The first confirm fails, and typing the correct password afterwards must not delete the
        // account by itself; only the second press does.
        dialog.press(R.id.btnConfirm)
        dialog.type("secret1")
        assertEquals("kit@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        dialog.press(R.id.btnConfirm)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun aPasswordHasAtLeastSixCharacters() {
        val vm = DeleteAccountVM()
        // test() records every emission, including the one made before any password is entered.
        val valid = vm.isPasswordValid().test()
        listOf("abc12", "abc123", "abc1234", "").forEach { vm.password(it) }
        // The initial false, then "abc12" (5 chars) false, "abc123" (6) true, "abc1234" (7) true,
        // and "" false; both trues are recorded, so repeated values are not filtered out.
        valid.assertValues(false, false, true, true, false)
    }
}
