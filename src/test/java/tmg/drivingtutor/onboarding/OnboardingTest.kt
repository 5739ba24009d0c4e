/*
 * Robolectric tests for the onboarding pager, which is reached either on first run through the
 * splash screen or from a row in settings. Both tests build the onboarding activity from the
 * intent the previous screen started, and then share walkToDone to check every page and press
 * done. On first run, done shows a crash-reporting question. Its positive button stores both flags
 * and starts the dashboard on a cleared task. From settings, done finishes the activity with no
 * dialog.
 */
package tmg.drivingtutor.onboarding

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tmg.drivingtutor.R
import tmg.drivingtutor.SplashActivity
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.home.dashboard.DashboardActivity
import tmg.drivingtutor.settings.SettingsActivity

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * The application is fetched on each access, so it always matches the environment of the
     * running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * PrefsManager is resolved from the global Koin context on each read, so it always comes from
     * the context the current test's app started.
     */
    private val prefs get() = GlobalContext.get().get<PrefsManager>()

    @After
    fun stop() = stopKoin()

    /**
     * Runs every task queued on the main looper, so page changes and click handlers take effect
     * before the next assertion reads them.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Walks the five pages with next (and one step back), checking page, dot and buttons, and presses done. */
    private fun walkToDone(intent: Intent): OnboardingActivity {
        // setup() drives the activity through create, start and resume, so its views exist before
        // lookup.
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.vpMain)
        val dots = activity.findViewById<TabLayout>(R.id.tabDots)
        val next = activity.findViewById<Button>(R.id.btnNext)
        val previous = activity.findViewById<Button>(R.id.btnPrevious)
        assertEquals(5, dots.tabCount)
        // Five passes, one per page. On page 4 the same button reads done, so the last click in
        // the loop finishes onboarding rather than turning a page.
        for (page in 0..4) {
            idle()
            assertEquals(page, pager.currentItem)
            assertEquals(page, dots.selectedTabPosition)
            // The previous button is hidden only on the first page.
            assertEquals(page != 0, previous.isShown)
            assertEquals(activity.getString(if (page == 4) R.string.done else R.string.next), next.text.toString())
            // On page 2 the test steps back to 1 and forward again, so the click below moves from
            // 2 to 3 as usual.
            if (page == 2) {
                previous.performClick(); idle()
                assertEquals(1, pager.currentItem)
                next.performClick(); idle()
            }
            next.performClick()
        }
        // Lets the done click's work (a dialog or finishing) run before the caller checks it.
        idle()
        return activity
    }

    @Test
    fun firstRunAsksAboutCrashReportingThenOpensTheDashboard() {
        // With fresh prefs the splash starts onboarding. nextStartedActivity removes that intent
        // from the queue, so a later call returns the next start.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        walkToDone(shadowOf(app).nextStartedActivity)

        // The newest dialog after done is the crash-reporting question, cast to AlertDialog to
        // reach its buttons.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(prefs.onboardingShown)
        assertTrue(prefs.crashReporting)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, started.component?.className)
        // Checks the clear-task bit by masking the intent's flags.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun openedFromSettingsDoneJustCloses() {
        // Marks onboarding as already seen, as it is for a user who reaches settings.
        prefs.onboardingShown = true
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.container) as PreferenceFragmentCompat
        val list: RecyclerView = fragment.listView
        // Finds the onboarding row's adapter position. The list is scrolled there first because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition("prefs_onboarding")
        list.scrollToPosition(position); idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

        // Builds onboarding from the intent the settings row started, so it carries whatever
        // extras that route sets.
        val activity = walkToDone(shadowOf(settings).nextStartedActivity)
        assertTrue(activity.isFinishing)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
