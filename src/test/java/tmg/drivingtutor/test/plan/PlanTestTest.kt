/*
 * Plans a test on the Theory tab and checks the intent that starts it. Start stays disabled until
 * categories and a question count are both chosen. The list of offered counts changes with the
 * chosen categories, and the timer and category choices are carried into TheoryTestActivity as
 * intent extras.
 */
package tmg.drivingtutor.test.plan

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tmg.drivingtutor.R
import tmg.drivingtutor.Screens
import tmg.drivingtutor.Screens.click
import tmg.drivingtutor.Screens.holders
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.test.TheoryTestActivity

/** Job 1: plan a test on the Theory tab. */
@RunWith(RobolectricTestRunner::class)
class PlanTestTest {

    @Before
    fun install() = Screens.installed()

    @After
    fun stop() = Screens.close()

    @Test
    fun categoriesCountAndTimerPlanTheTestThatStarts() {
        val plan = Screens.dashboard(R.id.dashboard_theory).supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        val start = plan.findViewById<android.view.View>(R.id.btnStart)
        // Start is disabled until categories are chosen.
        assertFalse(start.isEnabled)

        plan.click(R.id.btnAllCategories)
        assertTrue(start.isEnabled)
        // A lambda, so the offered numbers are read again from the bound holders each time it is
        // called.
        val offered = { plan.holders<ChooseNumberViewHolder>(R.id.rvNumberOfQuestions).map { it.number!! } }
        // With all categories chosen, 14 counts are offered, from 1 up to 50.
        assertEquals(listOf(1, 2, 3, 5, 8, 10, 15, 20, 25, 30, 35, 40, 45, 50), offered())

        plan.click(R.id.btnYes)
        plan.click(R.id.btnChooseCategories)
        // Switching to choosing categories, with none chosen yet, disables start again.
        assertFalse(start.isEnabled)
        val categories = plan.holders<SelectCategoriesViewHolder>(R.id.rvSelectCategories)
        assertEquals(14, categories.size)
        // ALERTNESS (5) and OTHER_VEHICLES (4) hold 9 questions: nothing above 9 is offered.
        categories[QuestionCategories.ALERTNESS.ordinal].itemView.performClick(); Screens.idle()
        // The holders are read again after the first click, and a category is found by its enum
        // ordinal, so the list must keep enum order.
        plan.holders<SelectCategoriesViewHolder>(R.id.rvSelectCategories)[QuestionCategories.OTHER_VEHICLES.ordinal].itemView.performClick(); Screens.idle()
        assertEquals(listOf(1, 2, 3, 5, 8, 9), offered())
        // Start stays disabled until one of the offered counts is picked.
        assertFalse(start.isEnabled)

        plan.holders<ChooseNumberViewHolder>(R.id.rvNumberOfQuestions).first { it.number == 8 }.btnNumber.performClick(); Screens.idle()
        assertTrue(start.isEnabled)
        start.performClick(); Screens.idle()

        // The start click only records the intent, so its extras are read from the application's
        // next started activity.
        val intent = shadowOf(Screens.app).nextStartedActivity
        assertEquals(TheoryTestActivity::class.java.name, intent.component!!.className)
        assertEquals(8, intent.getIntExtra(TheoryTestActivity.INTENT_NUMBER_OF_QUESTIONS, 0))
        // The timer extra is true because "yes" was chosen earlier.
        assertTrue(intent.getBooleanExtra(TheoryTestActivity.INTENT_ENABLE_TIMER, false))
        // The categories arrive as enum names, compared as a set so that their order does not
        // matter.
        assertEquals(setOf("ALERTNESS", "OTHER_VEHICLES"), intent.getStringArrayListExtra(TheoryTestActivity.INTENT_CATEGORIES)!!.toSet())
    }
}
