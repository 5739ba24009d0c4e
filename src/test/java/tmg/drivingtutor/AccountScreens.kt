package tmg.drivingtutor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInResultIntent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.home.dashboard.DashboardActivity
import tmg.drivingtutor.settings.SettingsActivity
import tmg.drivingtutor.settings.SettingsFragment
import java.util.UUID

/** What the job tests share: the main looper, the settings screen, the account picker's answer. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

val app get() = RuntimeEnvironment.getApplication()

/** Signed out, no results: the stand-ins keep their state for the whole test JVM. */
fun freshStart() {
    FirebaseAuth.getInstance().signOut()
    RealmDB.getInstance().executeTransaction { it.deleteAll() }
    idle()
}

/** The next activity started, then built as the host would from that intent. */
fun <T : Activity> nextActivity(type: Class<T>): T {
    val intent = shadowOf(app).nextStartedActivity
    require(intent.component?.className == type.name) { "started ${intent.component?.className}" }
    return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
}

fun openSettings(): SettingsActivity =
    Robolectric.buildActivity(SettingsActivity::class.java).setup().get().also { idle() }

val SettingsActivity.fragment get() = supportFragmentManager.findFragmentById(R.id.container) as SettingsFragment

fun SettingsActivity.pref(key: String): Preference = fragment.findPreference(key)!!

/** A tap on the row (what the row's click listener calls). */
fun SettingsActivity.tap(key: String) {
    pref(key).performClick()
    idle()
}

/** Presses the latest alert dialog's button (DialogInterface.BUTTON_POSITIVE etc). */
fun pressDialog(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    idle()
}

/** The picker's answer for a Google account with a token of its own. */
fun googleAccount(email: String, name: String = "Learner"): Intent =
    GoogleSignInResultIntent.forAccount("token-" + UUID.randomUUID(), email, name)

/** Signed in with Google as the dashboard does it (picker answer, then Firebase); gives the uid. */
fun signInGoogle(email: String): String {
    val account = GoogleSignIn.getSignedInAccountFromIntent(googleAccount(email)).result!!
    FirebaseManager.signInGoogle(account.idToken!!).test()
    idle()
    return FirebaseAuth.getInstance().currentUser!!.uid
}

/** Ids of the documents in a cloud collection. */
fun cloud(path: String): List<String> {
    val get = FirebaseFirestore.getInstance().collection(path).get()
    idle()
    return get.result!!.documents.map { it.id }
}

fun dashboard(): DashboardActivity =
    Robolectric.buildActivity(DashboardActivity::class.java).setup().get().also { idle() }

fun Activity.tapView(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The account picker this activity started answers with [answer]. */
fun Activity.pickerAnswers(answer: Intent, resultCode: Int = Activity.RESULT_OK) {
    val picker = shadowOf(this).nextStartedActivityForResult.intent
    require(picker.action == GoogleSignInClient.ACTION_SIGN_IN)
    shadowOf(this).receiveResult(picker, resultCode, answer)
    idle()
}

/** The dashboard's account sheet opened from the profile icon. */
fun Activity.openAccountSheet() {
    tapView(R.id.imgDashboardIcon)
    val sheet = BottomSheetBehavior.from(findViewById<View>(R.id.bottomSheetSignIn))
    require(sheet.state == BottomSheetBehavior.STATE_EXPANDED)
}
