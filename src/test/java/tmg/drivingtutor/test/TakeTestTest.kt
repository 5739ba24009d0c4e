/*
 * Drives the theory test activity through the shared Screens helpers. The main test plans the
 * default test from the Theory tab and pages through it: the start page, fifty question pages and
 * an end page. On the way it checks the rule for questions that need several answers, flags and
 * unflags a question, leaves one unanswered and returns to it from the end page's list, then opens
 * the confirm sheet and submits, checking the session saved in Realm. The other tests cancel from
 * the confirm sheet, open a saved session by its id, and show the start fragment on its own. Each
 * helper reads the current activity through the test field, which must be set before any of them
 * is used.
 */
package tmg.drivingtutor.test

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tmg.drivingtutor.R
import tmg.drivingtutor.Screens
import tmg.drivingtutor.Screens.click
import tmg.drivingtutor.Screens.rows
import tmg.drivingtutor.Screens.sheet
import tmg.drivingtutor.Screens.shown
import tmg.drivingtutor.Screens.text
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.results.ResultActivity
import tmg.drivingtutor.test.theory.TheoryTestStartFragment

/** Job 2: take the default test (50 questions, all categories, no timer) from the plan to its end. */
@RunWith(RobolectricTestRunner::class)
class TakeTestTest {

    @Before
    fun install() = Screens.installed()

    @After
    fun stop() = Screens.close()

    private lateinit var test: TheoryTestActivity
    private val root get() = test.window.decorView
    private val pager get() = test.findViewById<ViewPager>(R.id.vpMain)
    /**
     * Pages are found by the tag "ENCHANTED_VIEWPAGER_POSITION" followed by their index, which by
     * default is the current page.
     */
    private fun page(i: Int = pager.currentItem): View = pager.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION$i")
    /**
     * Takes the first run of digits in the instruction text as the number of answers needed, for
     * example "Select 2 answers" gives 2; with no digits the question needs one answer.
     */
    private fun required(p: View) = Regex("\\d+").find(p.text(R.id.tvInstruction))?.value?.toInt() ?: 1
    /**
     * The hint counts as red when its colour matches either the light or the dark red resource.
     */
    private fun hintRed(p: View) = p.findViewById<TextView>(R.id.tvInstruction).currentTextColor in
            listOf(R.color.flag_red_light, R.color.flag_red_dark).map { ContextCompat.getColor(test, it) }
    private fun pick(p: View, row: Int) { p.rows(R.id.rvAnswers)[row].performClick(); Screens.idle() }
    /**
     * Picks the first n answer rows, where n is the number of answers the question needs.
     */
    private fun answer(p: View) = repeat(required(p)) { pick(p, it) }
    private fun next() = root.click(R.id.btnNext)

    @Test
    fun theDefaultTestRunsPageByPageToItsEndAndSubmits() {
        val plan = Screens.dashboard(R.id.dashboard_theory).supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        plan.click(R.id.btnAllCategories)
        plan.click(R.id.btnStart)
        test = Screens.next(TheoryTestActivity::class.java)

        // The default test asks 50 questions and needs 43 correct to pass.
        assertEquals("50 questions, 43 correct needed to pass", page(0).text(R.id.tvStartRequired))
        assertEquals("Questions from 14 categories", page(0).text(R.id.tvStartCategories))
        assertEquals("No time limit", page(0).text(R.id.tvStartTimer))
        // 52 pages: the start page, the 50 questions and the end page.
        assertEquals(52, pager.adapter!!.count)

        // Makes sure the multi-answer checks run on exactly one question, the first multi-answer
        // question other than question 4.
        var markN = false
        for (q in 1..50) {
            next()
            assertEquals(q, pager.currentItem)
            val p = page()
            assertEquals("$q", p.text(R.id.tvNumber))
            // Question 4 is never answered here, so that the end page reports it.
            if (q != 4 && required(p) > 1 && !markN) {
                markN = true
                assertEquals("Select ${required(p)} answers", p.text(R.id.tvInstruction))
                assertTrue(hintRed(p))
                // With n answers needed, the hint is red after one pick and clear after n. An
                // extra pick makes it red again, and picking that row a second time clears it, so
                // a second click on a selected answer deselects it.
                pick(p, 0); assertTrue(hintRed(p))
                (1 until required(p)).forEach { pick(p, it) }; assertFalse(hintRed(p))
                pick(p, required(p)); assertTrue(hintRed(p))
                pick(p, required(p)); assertFalse(hintRed(p))
            } else if (q != 4) answer(p)
            if (q == 3) {
                // Question 3 is flagged, and the flag label changes to "Remove flag".
                p.click(R.id.rlFlag)
                assertEquals("Remove flag", p.text(R.id.tvFlag))
            }
            if (q == 6) {
                root.click(R.id.btnPrevious); assertEquals(5, pager.currentItem)
                next(); assertEquals(6, pager.currentItem)
                // The flagged list jumps back to question 3, where the flag is taken off again.
                root.click(R.id.btnFlag)
                assertEquals(STATE_EXPANDED, root.sheet(R.id.llBottomSheetFlags))
                root.rows(R.id.rvFlaggedQuestions).single().findViewById<View>(R.id.tvTitle).performClick(); Screens.idle()
                assertEquals(3, pager.currentItem)
                page().click(R.id.rlFlag)
                assertEquals("Flag for later", page().text(R.id.tvFlag))
                // With its only flag removed, the flag button is hidden.
                assertFalse(root.shown(R.id.btnFlag))
                // Three steps forward lead from question 3 back to 6, so the loop goes on at
                // question 7.
                repeat(3) { next() }
            }
        }
        assertTrue(markN)

        // The end page; the unanswered list leads back to question 4.
        next()
        // Page 51 is the end page, and it reports the single question left unanswered.
        assertEquals(51, pager.currentItem)
        assertEquals("1 questions do not have the right number of answers.", page().text(R.id.tvError))
        root.click(R.id.btnUnanswered)
        assertEquals(STATE_EXPANDED, root.sheet(R.id.llBottomSheetNumberOfAnswers))
        root.rows(R.id.rvIncorrectNumberOfAnswers).single().findViewById<View>(R.id.tvTitle).performClick(); Screens.idle()
        assertEquals(4, pager.currentItem)
        answer(page())
        assertFalse(root.shown(R.id.btnUnanswered))
        // Once question 4 is answered the unanswered button disappears, and 47 steps lead from
        // page 4 back to the end page.
        repeat(47) { next() }
        assertEquals("Every question has the right number of answers.", page().text(R.id.tvError))

        // Past the end: the confirm sheet; back to the test, then submit.
        next()
        assertEquals(STATE_EXPANDED, root.sheet(R.id.llBottomSheetConfirm))
        root.click(R.id.llBackToTest)
        assertEquals(STATE_HIDDEN, root.sheet(R.id.llBottomSheetConfirm))
        // The back press opens the confirm sheet again after it was hidden.
        test.onBackPressed(); Screens.idle()
        assertEquals(STATE_EXPANDED, root.sheet(R.id.llBottomSheetConfirm))
        root.click(R.id.llSaveSubmit)
        Screens.awaitNext(ResultActivity::class.java)
        val session = RealmDB.getInstance().where(SessionDB::class.java).findFirst()!!
        // The submitted session has a finish date, and all 50 questions are counted as having the
        // right number of answers.
        assertNotNull(session.FinishDate)
        assertEquals(50, session.getTotalQuestions())
        assertEquals(50, session.getNumberOfAnswersMatching())
    }

    @Test
    fun cancelFromTheConfirmSheetLeavesWithoutSubmitting() {
        // Three ALERTNESS questions with the timer turned off.
        test = Screens.open(TheoryTestActivity::class.java, TheoryTestActivity.intent(Screens.app, 3, false, listOf(tmg.drivingtutor.db.constants.QuestionCategories.ALERTNESS)))
        Screens.idle()
        test.onBackPressed(); Screens.idle()
        // The back press opens the confirm sheet; cancel closes the activity with RESULT_CANCELED
        // and leaves no finished session.
        root.click(R.id.llCancelTest)
        assertTrue(test.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(test).resultCode)
        assertEquals(0, RealmDB.getInstance().where(SessionDB::class.java).isNotNull("FinishDate").findAll().size)
    }

    @Test
    fun aSavedTestOpensByItsSessionId() {
        // An activity opened for the id of a finished session of 3 correct out of 5 does not close
        // itself.
        test = Screens.open(TheoryTestActivity::class.java, TheoryTestActivity.intent(Screens.app, Screens.finishedSession(3, 5)))
        assertFalse(test.isFinishing)
    }

    @Test
    fun theStartPagePreviewingAnOldTestShowsNoCounts() {
        val host = Screens.open(AppCompatActivity::class.java)
        // The start fragment is added to a plain activity with no test settings, so its three
        // lines stay empty.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, TheoryTestStartFragment.getInstance()).commitNow()
        Screens.idle()
        assertEquals(listOf("", "", ""), listOf(R.id.tvStartRequired, R.id.tvStartCategories, R.id.tvStartTimer).map { host.window.decorView.text(it) })
    }
}
