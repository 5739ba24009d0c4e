/*
 * Runs a three-question alertness test through the Screens helpers, answering two questions right
 * and one wrong, then submits it. The test picks answers by looking each shown question up in
 * Realm to learn which answers are correct. After submit, it checks the stored session and the
 * ResultActivity: scores, pass status, correct and incorrect lists, the question breakdown sheet
 * and the star menu. Screens.installed() before and Screens.close() after bracket the test.
 */
package tmg.drivingtutor.results

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tmg.drivingtutor.R
import tmg.drivingtutor.Screens
import tmg.drivingtutor.Screens.click
import tmg.drivingtutor.Screens.rows
import tmg.drivingtutor.Screens.sheet
import tmg.drivingtutor.Screens.text
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.test.TheoryTestActivity

/** Job 3: submit a test; the session is saved finished and the result screen opens. */
@RunWith(RobolectricTestRunner::class)
class SubmitTestTest {

    @Before
    fun install() = Screens.installed()

    @After
    fun stop() = Screens.close()

    @Test
    fun submittingSavesTheSessionAndTheResultScreenShowsIt() {
        // Asks for three questions from the one category.
        val test = Screens.open(TheoryTestActivity::class.java, TheoryTestActivity.intent(Screens.app, 3, false, listOf(QuestionCategories.ALERTNESS)))
        Screens.idle()
        val root = test.window.decorView
        val pager = test.findViewById<ViewPager>(R.id.vpMain)
        val titles = mutableListOf<String>()
        // Each loop pass first taps next and then reads page q, so question q sits at pager
        // position q.
        for (q in 1..3) {
            root.click(R.id.btnNext)
            // Every page view is tagged with its position, so the tag finds page q among the
            // pager's children.
            val page = pager.findViewWithTag<View>("ENCHANTED_VIEWPAGER_POSITION$q")
            titles += page.text(R.id.tvQuestion)
            // The question is found by its shown title to learn which answers are correct. If
            // answers read [right, wrong, wrong, right], q=1 and q=2 tap indices 0 and 3, since
            // take(9) leaves every correct one, and q=3 taps only index 1.
            val answers = RealmDB.getInstance().where(QuestionDB::class.java).equalTo("QuestionTitle", titles.last()).findFirst()!!.Answers!!
            // The first two right, the last one wrong: 2 of 3 fails the 86% mark.
            answers.indices.filter { answers[it].IsCorrect == (q < 3) }.take(if (q < 3) 9 else 1)
                    .forEach { page.rows(R.id.rvAnswers)[it].performClick(); Screens.idle() }
        }
        // Two more next taps move past the third question to the page holding the save-and-submit
        // control.
        root.click(R.id.btnNext)
        root.click(R.id.btnNext)
        root.click(R.id.llSaveSubmit)
        // Submitting starts ResultActivity, and the test activity finishes.
        val result = Screens.awaitNext(ResultActivity::class.java)
        assertTrue(test.isFinishing)
        val session = RealmDB.getInstance().where(SessionDB::class.java).findFirst()!!
        // The session is saved with a finish time no earlier than its start.
        assertTrue(session.FinishDate!! >= session.StartDate!!)

        val screen = result.window.decorView
        // The score is two right and one wrong. 86% of 3 is 2.58, so the subtitle asks for 3 of 3
        // and 2 fails.
        assertEquals("2/3", screen.text(R.id.tvPassScore))
        assertEquals("1/3", screen.text(R.id.tvFailScore))
        assertEquals("Failed", screen.text(R.id.tvStatus))
        assertEquals("You needed 3 out of 3 to pass", screen.text(R.id.tvStatusSubtitle))
        assertTrue(screen.text(R.id.tvStatusDate).contains("Your test lasted"))

        val tabs = result.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Correct", "Incorrect"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Each list fragment is keyed by its show-correct argument. getValue throws if either kind
        // is missing.
        val lists = result.supportFragmentManager.fragments.filterIsInstance<ResultQuestionsFragment>()
                .associateBy { it.requireArguments().getBoolean(ResultQuestionsFragment.INTENT_SHOW_CORRECT) }
        assertEquals(2, lists.getValue(true).requireView().rows(R.id.rvMain).size)
        // single() requires exactly one wrong row.
        val wrong = lists.getValue(false).requireView().rows(R.id.rvMain).single()
        wrong.findViewById<View>(R.id.rlMain).performClick(); Screens.idle()
        // Tapping the wrong row half-expands the breakdown sheet and shows the third question's
        // title.
        assertEquals(STATE_HALF_EXPANDED, screen.sheet(R.id.bottomSheetQuestionBreakdown))
        assertEquals(titles[2], screen.text(R.id.tvTitle))

        // Star, then unstar, from the menu.
        val menu = result.findViewById<Toolbar>(R.id.toolbar).menu
        // On an unstarred session, the item with id action_star is hidden and the item with id
        // action_unstar is titled Star. Performing that item stores IsStarred true and swaps which
        // one shows.
        assertFalse(menu.findItem(R.id.action_star).isVisible)
        assertEquals("Star", menu.findItem(R.id.action_unstar).title)
        menu.performIdentifierAction(R.id.action_unstar, 0); Screens.idle()
        // Realm is queried again so the stored value is read rather than a held object.
        assertEquals(true, RealmDB.getInstance().where(SessionDB::class.java).findFirst()!!.IsStarred)
        assertTrue(menu.findItem(R.id.action_star).isVisible)
        assertEquals("Unstar", menu.findItem(R.id.action_star).title)
        menu.performIdentifierAction(R.id.action_star, 0); Screens.idle()
        assertEquals(false, RealmDB.getInstance().where(SessionDB::class.java).findFirst()!!.IsStarred)
    }
}
