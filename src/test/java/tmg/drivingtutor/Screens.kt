package tmg.drivingtutor

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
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
import tmg.drivingtutor.home.dashboard.DashboardActivity
import java.time.Duration
import java.util.UUID

/** What the job tests share: the app as a user reaches it, and their taps. */
object Screens {
    val app get() = RuntimeEnvironment.getApplication()

    /** Runs what the main looper has due within [ms] (layout frames, Realm listeners, sheets settling). */
    fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** An installed app past onboarding and the update sheet: the bank seeded, no results, signed out. */
    fun installed() {
        RealmDB.getInstance().executeTransaction { it.deleteAll() }
        FirebaseAuth.getInstance().signOut()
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

    /** Ends what a test opened, so no screen of it watches the store the next test clears. */
    fun close() {
        subscriptions.clear()
        opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        opened.clear()
    }

    fun dashboard(tab: Int = R.id.dashboard_home): DashboardActivity =
        open(DashboardActivity::class.java).also {
            idle()
            it.findViewById<BottomNavigationView>(R.id.bnvMain).selectedItemId = tab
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
    fun confirmDialog() { dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }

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
