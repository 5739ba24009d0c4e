/*
 * Drives the hazard-perception screens under Robolectric: the dashboard's hazard list, the clip
 * screen where a learner taps to flag, and the review screen that judges the flags. The helpers
 * chain together. play builds the clip screen from an intent, prepares the player, presses Start,
 * moves the clock on to each tap and ends the clip, and then nextStarted returns the review intent
 * the app launches. review builds the review screen straight from a score, a clip id and flag
 * times, without any playback. Each test starts from an empty Realm, a signed-out Firebase user
 * and the clip durations registered in clear, and Koin is stopped afterwards.
 */
package tmg.drivingtutor.hazard

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInResultIntent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.util.DataSource
import tmg.drivingtutor.R
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.constants.HazardLinks
import tmg.drivingtutor.db.models.SessionHazardDB
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.firebase.models.HazardResultFSModel
import tmg.drivingtutor.hazard.review.HazardReviewActivity
import tmg.drivingtutor.hazard.view.HazardVideoActivity
import tmg.drivingtutor.home.dashboard.DashboardActivity
import tmg.drivingtutor.utils.views.FlagView
import java.time.Duration

/**
 * The clips play in Robolectric's shadows: each clip's duration is registered with the metadata
 * shadow, and the test prepares, moves and ends playback on the VideoView shadow. The app's code is
 * instrumented so its wall clock is Robolectric's, which the test moves on as the clip plays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["tmg.drivingtutor"])
class HazardTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up from Koin's global context on each access, so it works only while the app's Koin
     * context is started.
     */
    private val prefs get() = GlobalContext.get().get<PrefsManager>()

    /**
     * Runs every task queued on the main looper that is due now, without moving the clock on.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun clear() {
        // Wipes every Realm object and signs out, so the session counts and scores asserted below
        // come only from the current test.
        RealmDB.getInstance().executeTransaction { it.deleteAll() }
        FirebaseAuth.getInstance().signOut()
        // Animations end at once, so their frames do not move the clock on by seconds (hidden API).
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java).invoke(null, 0f)
        // Each clip's raw resource URI is registered with a duration of 6000 ms (the duration key
        // is in milliseconds), so the app's metadata lookup for any clip reads that value.
        HazardLinks.values().forEach {
            val uri = Uri.parse("android.resource://${app.packageName}/raw/${it.resName}")
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000")
        }
    }

    @After
    fun stop() = stopKoin()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the subtitle of each row currently attached as a child of the hazard list, in child
     * order.
     */
    private fun subtitles(dashboard: Activity): List<String> {
        val list = dashboard.findViewById<RecyclerView>(R.id.rvHazardList)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvSubtitle).text.toString() }
    }

    /** The next activity the app starts, waiting (bounded) for work on Rx threads. */
    private fun nextStarted(): Intent {
        // Makes at most 100 rounds of idling and a 50 ms sleep, so it gives up after about five
        // seconds. The sleep lets work on background threads post its results back to the main
        // looper.
        repeat(100) {
            idle()
            // nextStartedActivity hands over each recorded intent once, so a later call sees the
            // next start.
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("nothing started")
    }

    /** Plays the clip of [intent], tapping at the given times (ms from Start); returns the review's intent. */
    private fun play(intent: Intent, vararg taps: Long): Intent {
        val video = Robolectric.buildActivity(HazardVideoActivity::class.java, intent).setup().get()
        idle()
        val start = video.findViewById<View>(R.id.btnStart)
        val player = video.findViewById<VideoView>(R.id.vvMain)
        // Start stays disabled until the player reports that it is prepared. The shadow never
        // prepares on its own, so the test fires the listener itself.
        assertFalse(start.isEnabled)
        shadowOf(player).onPreparedListener.onPrepared(null)
        assertTrue(start.isEnabled)
        start.performClick()
        // The app times flags by its (Robolectric) wall clock from Start, so the clip plays by
        // moving that clock on to each tap.
        val started = ShadowSystem.currentTimeMillis()
        taps.forEach {
            // Moves the clock on to Start + tap, running due main-looper work on the way.
            // coerceAtLeast(0) keeps the step from going negative when the clock has already
            // passed that time. With no other clock movement, taps at 900 and 2400 idle for 900 ms
            // and then 1500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((started + it - ShadowSystem.currentTimeMillis()).coerceAtLeast(0)))
            // Places the player at the tap, so its reported position matches the clock.
            player.seekTo(it.toInt())
            video.findViewById<View>(R.id.rlMain).performClick()
        }
        // Ending the clip is what makes the app start the review, whose intent nextStarted
        // collects.
        shadowOf(player).onCompletionListener.onCompletion(null)
        return nextStarted()
    }

    /**
     * Opens the review screen directly from a score, a clip id and flag times. The flags go
     * through toSet, so a repeated time counts once.
     */
    private fun review(score: Int, id: Int, vararg flags: Long): Activity =
            Robolectric.buildActivity(HazardReviewActivity::class.java,
                    HazardReviewActivity.intent(app, score, id, flags.toSet())).setup().get().also { idle() }

    /**
     * Returns the score the app put in the review intent, or -1 if it set none.
     */
    private fun playedScore(id: Int, vararg taps: Long): Int =
            play(HazardVideoActivity.intent(app, id), *taps).getIntExtra(HazardReviewActivity.INTENT_SCORE, -1)

    @Test
    fun job() {
        // Builds a signed-in account from a result intent. Its token goes to the app's Firebase
        // sign-in, whose stream is subscribed with test(), and the looper is then idled so it can
        // finish.
        val account = GoogleSignIn.getSignedInAccountFromIntent(
                GoogleSignInResultIntent.forAccount("token-hazard", "hazard@example.com", "Learner")).result!!
        FirebaseManager.signInGoogle(account.idToken!!).test()
        idle()
        // The uid is needed for the Firestore path checked after play.
        val uid = FirebaseManager.uid!!

        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        idle()
        dashboard.get().findViewById<BottomNavigationView>(R.id.bnvMain).selectedItemId = R.id.dashboard_hazard
        idle()
        // Before any play, all three rows read zero.
        assertEquals(List(3) { "Best score 0, watched 0 times" }, subtitles(dashboard.get()))
        // The second row is clip 2, which is opened by tapping its layout.
        val row = dashboard.get().findViewById<RecyclerView>(R.id.rvHazardList).getChildAt(1)
        assertEquals("Clip 2", row.findViewById<TextView>(R.id.tvTitle).text)
        row.findViewById<View>(R.id.rlMain).performClick()
        // The dashboard is paused and stopped, as when the clip screen covers it. It is brought
        // back at the end so its rows can be checked.
        dashboard.pause().stop()

        // Clip 2: the first tap is before any window, the next in window 1 (2200..2700 ms).
        val reviewIntent = play(shadowOf(app).nextStartedActivity, 900, 2400)
        assertEquals(HazardReviewActivity::class.java.name, reviewIntent.component!!.className)
        val session = RealmDB.getInstance().where(SessionHazardDB::class.java).findAll().single()
        // Exactly one session is saved: clip 2, score 5 - 1 = 4 from the window-1 tap. Both flags
        // are kept, including the one outside every window.
        assertEquals(listOf(2, 4, 2), listOf(session.HazardId, session.Score, session.Flags!!.size))
        val cloud = FirebaseFirestore.getInstance().document("Users/$uid/Hazard/${session.HazardSessionId}").get()
        // Idling lets the Firestore read complete before its result is taken.
        idle()
        assertEquals(4, cloud.result!!.toObject(HazardResultFSModel::class.java)!!.Score)

        val review = Robolectric.buildActivity(HazardReviewActivity::class.java, reviewIntent).setup()
        idle()
        // Score 4 passes, and the two flags are reported.
        assertEquals(listOf("Passed", "You flagged 2 times"), listOf(review.get().text(R.id.tvStatus), review.get().text(R.id.tvFlags)))
        // The review plays clip 2's raw resource.
        assertEquals("android.resource://${app.packageName}/raw/hazard_2", shadowOf(review.get().findViewById<VideoView>(R.id.vvReview)).videoURIString)
        review.pause().stop().destroy()

        dashboard.restart().resume()
        idle()
        // Only clip 2's row changes: best score 4, watched once.
        assertEquals(listOf("Best score 0, watched 0 times", "Best score 4, watched 1 times", "Best score 0, watched 0 times"), subtitles(dashboard.get()))
    }

    @Test
    fun theFirstWindowHoldingAFlagGivesTheScore() {
        // Clip 1 windows start at 1000, 1800, 2600, 3400, 4200 (600 ms each).
        assertEquals(5, playedScore(1, 1300))
        // 700 falls before window 0 and 3500 lands in window 3 (3400..4000), giving 5 - 3 = 2. The
        // later tap at 4300 does not lower that, because only the first window holding a flag
        // counts.
        assertEquals(2, playedScore(1, 700, 3500, 4300))
        // 4500 is in the last window (4200..4800), so the score is 5 - 4 = 1.
        assertEquals(1, playedScore(1, 4500))
    }

    @Test
    fun noFlagInAnyWindowScoresNothing() {
        // With no taps the score is 0. Taps at 1000 and 6000 also score 0, so neither lies in a
        // window of clip 3.
        assertEquals(0, playedScore(3))
        assertEquals(0, playedScore(3, 1000, 6000))
        // Both plays are still saved as sessions, each with score 0.
        assertEquals(listOf(0, 0), RealmDB.getInstance().where(SessionHazardDB::class.java).findAll().map { it.Score })
    }

    @Test
    fun twoFlagsUnder500msApartDisqualify() {
        // 1000 and 1499 are 499 ms apart, which disqualifies even a score of 5.
        review(5, 1, 1000, 1499, 3000).apply {
            assertEquals("Disqualified", text(R.id.tvStatus))
            assertEquals("You flagged 3 times, which is too many", text(R.id.tvFlags))
        }
        // Flags exactly 500 ms apart do not disqualify, and a score of 3 passes.
        assertEquals("Passed", review(3, 1, 1000, 1500).text(R.id.tvStatus))
        // A score of 2 fails.
        assertEquals("Failed", review(2, 1, 1000).text(R.id.tvStatus))
    }

    @Test
    fun eachReviewCountsAView() {
        review(0, 3)
        review(4, 3)
        // Both reviews of clip 3 count, including the one scoring 0. The other clips stay at 0.
        assertEquals(listOf(0, 0, 2), HazardLinks.values().map { prefs.hazardGet(it.id) })
    }

    @Test
    fun theReviewShowsTheScoreOfTheWindowPlaying() {
        val review = review(5, 1)
        val video = review.findViewById<VideoView>(R.id.vvReview)
        // The review player is prepared by hand, since the shadow never prepares on its own.
        shadowOf(video).onPreparedListener.onPrepared(null)
        // The clip's timer runs on its own thread every 50 ms (bounded waits).
        for (window in 1..3) {
            // Seeks 100 ms past the window's start, taken from the clip's answer list. It then
            // waits up to 40 × 50 ms = 2 s for the answer to read 5 minus the window index: 4,
            // then 3, then 2.
            video.seekTo(HazardLinks.getById(1).listOfAnswers[window].first + 100)
            for (i in 0 until 40) {
                if (review.text(R.id.tvAnswer) == "${5 - window}") break
                Thread.sleep(50)
                // Idling delivers the text update the timer posted to the main looper.
                idle()
            }
            assertEquals("${5 - window}", review.text(R.id.tvAnswer))
        }
        // The answer view stays on screen once it has shown a score.
        assertTrue(review.findViewById<TextView>(R.id.tvAnswer).isShown)
    }

    @Test
    fun theReviewPlaysOnAfterComingBackFromTheBackground() {
        // The review is opened with no flags.
        val review = Robolectric.buildActivity(HazardReviewActivity::class.java, HazardReviewActivity.intent(app, 5, 1, emptySet())).setup()
        idle()
        shadowOf(review.get().findViewById<VideoView>(R.id.vvReview)).onPreparedListener.onPrepared(null)
        // Back from the background the clip is set up again, and it prepares again.
        review.pause().stop().restart().start().resume()
        idle()
        // Firing the new prepare callback must not throw. The test passes only if the screen
        // survives the round trip.
        shadowOf(review.get().findViewById<VideoView>(R.id.vvReview)).onPreparedListener.onPrepared(null)
        review.pause().stop().destroy()
    }

    @Test
    fun theClipsProgressBarMovesOnTheMainThread() {
        val screen = Robolectric.buildActivity(HazardVideoActivity::class.java, HazardVideoActivity.intent(app, 1)).setup()
        idle()
        val player = screen.get().findViewById<VideoView>(R.id.vvMain)
        shadowOf(player).onPreparedListener.onPrepared(null)
        screen.get().findViewById<View>(R.id.btnStart).performClick()
        player.seekTo(3000)
        val bar = screen.get().findViewById<FlagView>(R.id.fvMain)
        // The bar's private progress field is read by reflection, as it is not exposed.
        val progress = FlagView::class.java.getDeclaredField("currentProgress").apply { isAccessible = true }
        // The clip's timer polls playback every 50 ms on its own thread; the bar moves only when the main looper runs.
        Thread.sleep(200)
        // Nothing has reached the bar yet.
        assertEquals(0L, progress.getLong(bar))
        idle()
        // Idling delivers the posted update, which carries the player's position of 3000 ms.
        assertEquals(3000L, progress.getLong(bar))
        screen.pause().stop().destroy()
    }
}
