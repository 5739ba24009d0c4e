/*
 * Revises one category's questions from the Theory tab. The test opens the revision list and
 * checks that it shows 14 categories, then opens the first category in TheoryTestAllActivity.
 * There it compares the rows with the questions Realm stores under that category's key and opens
 * one question's breakdown sheet. Finally it checks that the correct answers are only ticked after
 * "show answers" is pressed.
 */
package tmg.drivingtutor.test.revision

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tmg.drivingtutor.R
import tmg.drivingtutor.Screens
import tmg.drivingtutor.Screens.click
import tmg.drivingtutor.Screens.holders
import tmg.drivingtutor.Screens.rows
import tmg.drivingtutor.Screens.sheet
import tmg.drivingtutor.Screens.shown
import tmg.drivingtutor.Screens.text
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.test.all.TheoryTestAllActivity

/** Job 5: revise a category's questions from the Theory tab. */
@RunWith(RobolectricTestRunner::class)
class ReviseTest {

    @Before
    fun install() = Screens.installed()

    @After
    fun stop() = Screens.close()

    @Test
    fun revisionListsTheCategoriesTheirQuestionsAndShowsTheAnswers() {
        val plan = Screens.dashboard(R.id.dashboard_theory).supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        plan.click(R.id.btnRevision)
        val revision = Screens.next(RevisionActivity::class.java)
        val categories = revision.window.decorView.holders<RevisionViewHolder>(R.id.rvRevision)
        assertEquals(14, categories.size)
        // Keeps the first holder's category so the next screen's title and rows can be checked
        // against it.
        val category = categories.first().category
        categories.first().llMain.performClick(); Screens.idle()

        val all = Screens.next(TheoryTestAllActivity::class.java)
        assertEquals(all.getString(category.label), all.supportActionBar!!.title)
        val screen = all.window.decorView
        // The expected rows are every question stored in Realm under the category's key.
        val questions = RealmDB.getInstance().where(QuestionDB::class.java).equalTo("Category", category.key).findAll()
        val rows = screen.rows(R.id.rvTestAll)
        assertEquals(questions.size, rows.size)
        // Tapping a row opens the breakdown sheet half expanded.
        rows.first().findViewById<View>(R.id.rlMain).performClick(); Screens.idle()
        assertEquals(STATE_HALF_EXPANDED, screen.sheet(R.id.bottomSheetQuestionBreakdown))
        // The shown question is found by its title, so single fails if no question, or more than
        // one, in the category has that title.
        val question = questions.single { it.QuestionTitle == screen.text(R.id.tvTitle) }
        assertEquals(question.Explanation, screen.text(R.id.tvExplanation))

        val ticks = { screen.rows(R.id.rvAnswerBreakdowns).map { it.findViewById<View>(R.id.imgCheckbox).visibility == View.VISIBLE } }
        // Before "show answers" is pressed no answer is ticked.
        assertEquals(question.Answers!!.map { false }, ticks())
        screen.click(R.id.btnShowAnswers)
        // Afterwards exactly the correct answers are ticked, and the button hides itself.
        assertEquals(question.Answers!!.map { it.IsCorrect }, ticks())
        assertFalse(screen.shown(R.id.btnShowAnswers))
    }
}
