package tmg.drivingtutor

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInResultIntent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.db.models.SessionQuestionDB
import tmg.drivingtutor.db.seeding.RealmSeeder
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.home.dashboard.DashboardActivity
import tmg.drivingtutor.settings.SettingsActivity
import tmg.drivingtutor.settings.SettingsFragment
import java.time.Duration
import java.util.UUID

/** What the job tests share: the app as a user reaches it, their taps, the settings screen, the account picker's answer. */
object Screens {
    val app get() = RuntimeEnvironment.getApplication()

    /** Runs what the main looper has due within [ms] (layout frames, Realm listeners, sheets settling). */
    fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Signed out, no results: the stand-ins keep their state for the whole test JVM. */
    fun freshStart() {
        // The update sheet seeds the bank before the test goes on (the io thread would race it).
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        FirebaseAuth.getInstance().signOut()
        RealmDB.getInstance().executeTransaction { it.deleteAll() }
        idle()
    }

    /** An installed app past onboarding and the update sheet: the bank seeded, no results, signed out. */
    fun installed() {
        freshStart()
        RealmSeeder.setupTheory(app)
        GlobalContext.get().get<PrefsManager>().apply { onboardingShown = true; version = currentVersion }
        idle()
    }

    private val opened = mutableListOf<ActivityController<*>>()
    private val subscriptions = CompositeDisposable()

    /** Opens an activity as Android would; [close] stops it again (its subscriptions end in onStop). */
    fun <A : Activity> open(type: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get().also { idle() }

    /** Keeps a test's own subscription until [close]. */
    fun keep(d: Disposable) = subscriptions.add(d)

    /** Ends what a test opened, so no screen of it watches the store the next test clears; then stops Koin. */
    fun close() {
        subscriptions.clear()
        opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        opened.clear()
        RxJavaPlugins.reset()
        stopKoin()
    }

    /** The dashboard, on [tab] if given (else as it opens). */
    fun dashboard(tab: Int? = null): DashboardActivity =
        open(DashboardActivity::class.java).also {
            if (tab != null) {
                idle()
                it.findViewById<BottomNavigationView>(R.id.bnvMain).selectedItemId = tab
                idle()
            }
        }

    fun openSettings(): SettingsActivity = open(SettingsActivity::class.java)

    val SettingsActivity.fragment get() = supportFragmentManager.findFragmentById(R.id.container) as SettingsFragment

    fun SettingsActivity.pref(key: String): Preference = fragment.findPreference(key)!!

    /** A tap on the row (what the row's click listener calls). */
    fun SettingsActivity.tap(key: String) {
        pref(key).performClick()
        idle()
    }

    /** Brings up the activity the app just started, as Android would. */
    fun <A : Activity> next(type: Class<A>): A {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return open(type, intent)
    }

    /** The same, for work that first runs on Rx threads (bounded wait). */
    fun <A : Activity> awaitNext(type: Class<A>): A {
        for (i in 0 until 100) {
            if (shadowOf(app).peekNextStartedActivity() != null) break
            Thread.sleep(50)
            idle(50)
        }
        return next(type)
    }

    fun View.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun View.shown(id: Int) = findViewById<View>(id).isShown
    fun View.sheet(id: Int) = BottomSheetBehavior.from(findViewById<View>(id)).state

    /** The bound row views of a list, laid out tall enough to hold them all. */
    fun View.rows(id: Int): List<View> {
        val rv = findViewById<RecyclerView>(id)
        val tall = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY)
        rv.measure(tall, tall)
        rv.layout(0, 0, 20000, 20000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    fun <H> View.holders(id: Int): List<H> {
        val rv = findViewById<RecyclerView>(id)
        @Suppress("UNCHECKED_CAST")
        return rows(id).map { rv.getChildViewHolder(it) as H }
    }

    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    /** Presses the latest alert dialog's button (DialogInterface.BUTTON_POSITIVE etc). */
    fun pressDialog(which: Int = DialogInterface.BUTTON_POSITIVE) {
        dialog()!!.getButton(which).performClick()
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

    /** The account picker this activity started answers with [answer]. */
    fun Activity.pickerAnswers(answer: Intent, resultCode: Int = Activity.RESULT_OK) {
        val picker = shadowOf(this).nextStartedActivityForResult.intent
        require(picker.action == GoogleSignInClient.ACTION_SIGN_IN)
        shadowOf(this).receiveResult(picker, resultCode, answer)
        idle()
    }

    /** The dashboard's account sheet opened from the profile icon. */
    fun Activity.openAccountSheet() {
        window.decorView.click(R.id.imgDashboardIcon)
        require(window.decorView.sheet(R.id.bottomSheetSignIn) == BottomSheetBehavior.STATE_EXPANDED)
    }

    /** A finished session of [total] bank questions, the first [correct] of them answered right, the rest wrong. */
    fun finishedSession(correct: Int, total: Int, finish: Long = System.currentTimeMillis()): String {
        val id = UUID.randomUUID().toString()
        RealmDB.getInstance().executeTransaction { realm ->
            val session = realm.createObject(SessionDB::class.java, id)
            session.Questions = RealmList()
            realm.where(QuestionDB::class.java).findAll().take(total).forEachIndexed { i, q ->
                val sq = realm.createObject(SessionQuestionDB::class.java, UUID.randomUUID().toString())
                sq.QuestionDB = q
                sq.QuestionFlagged = false
                sq.Answers = RealmList()
                q.Answers!!.filter { it.IsCorrect == (i < correct) }.take(1).forEach { sq.Answers!!.add(it) }
                if (i < correct) q.Answers!!.filter { it.IsCorrect!! }.drop(1).forEach { sq.Answers!!.add(it) }
                session.Questions!!.add(sq)
            }
            session.StartDate = finish - 600_000
            session.FinishDate = finish
            session.IsStarred = false
            realm.copyToRealmOrUpdate(session)
        }
        idle()
        return id
    }
}
