/*
 * Checks the rules behind the theory-test screens one at a time. These are the pass mark shown on
 * the start page and the result screen, how selections count against the number of answers a
 * question needs, which question counts a set of categories can offer, and the timer's expiry.
 * Most checks feed view models or views directly, with questions and sessions from Realm. The
 * timed tests move Robolectric's main-looper clock forward and read the elapsed uptime.
 */
package tmg.drivingtutor.test

import io.realm.RealmList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import tmg.drivingtutor.R
import tmg.drivingtutor.Screens
import tmg.drivingtutor.Screens.text
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.db.models.SessionQuestionDB
import tmg.drivingtutor.results.ResultActivity
import tmg.drivingtutor.test.plan.PlanTheoryTestVM
import tmg.drivingtutor.test.theory.TheoryTestQuestionVM
import tmg.drivingtutor.test.theory.TheoryTestStartVM
import tmg.drivingtutor.utils.views.TheoryTestTimerProgressView
import tmg.drivingtutor.utils.views.TheoryTestTimerProgressViewCallback
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView

/** The rules the theory-test jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class TheoryTestRulesTest {

    @Before
    fun install() = Screens.installed()

    @After
    fun stop() = Screens.close()

    /**
     * Opens the result screen for a finished session with the given correct and total counts, then
     * returns its score, status and subtitle texts.
     */
    private fun status(correct: Int, total: Int): List<String> {
        val result = Screens.open(ResultActivity::class.java, ResultActivity.intent(Screens.app, Screens.finishedSession(correct, total)))
        Screens.idle()
        return listOf(R.id.tvPassScore, R.id.tvStatus, R.id.tvStatusSubtitle).map { result.window.decorView.text(it) }
    }

    @Test
    fun scoreCountsFullyRightQuestionsAndThePassMarkIs86Percent() {
        // The count needed, on the start page and the result, is the least that passes
        for ((total, needed) in listOf(5 to 5, 20 to 18, 50 to 43)) {
            // The pairs follow 86% rounded up: 5 gives 4.3, so 5; 20 gives 17.2, so 18; 50 gives
            // exactly 43.
            val start = TheoryTestStartVM().apply { inputs.numberOfQuestions(total) }
            assertEquals(total to needed, start.outputs.numberOfQuestionsAndCorrect().blockingFirst())
            val subtitle = "You needed $needed out of $total to pass"
            assertEquals(listOf("$needed/$total", "Passed", subtitle), status(needed, total))
            // One correct answer fewer fails, and the subtitle stays the same.
            assertEquals(listOf("${needed - 1}/$total", "Failed", subtitle), status(needed - 1, total))
        }
        val partly = RealmDB.getInstance().where(QuestionDB::class.java).equalTo("QuestionId", "Q0002").findFirst()!!
        // Only one correct answer of Q0002 is selected, and a partly right selection does not
        // count as correct.
        val oneOfTwo = SessionQuestionDB().apply { QuestionDB = partly; Answers = RealmList<tmg.drivingtutor.db.models.AnswerDB>().apply { add(partly.Answers!!.first { it.IsCorrect!! }) } }
        assertEquals(false, oneOfTwo.isAnsweredCorrect())
    }

    @Test
    fun markNAsksForExactlyNAnswersAndSingleChoiceReplaces() {
        // Creates a session question "rule-<id>" with no answers, builds the question view model
        // from Koin, and records every value of the stream that reports whether the selection
        // matches the required count.
        fun question(id: String): Pair<TheoryTestQuestionVM, MutableList<Boolean>> {
            val q = RealmDB.getInstance().where(QuestionDB::class.java).equalTo("QuestionId", id).findFirst()!!
            val sqId = "rule-$id"
            RealmDB.getInstance().executeTransaction { it.createObject(SessionQuestionDB::class.java, sqId).apply { QuestionDB = q; QuestionFlagged = false; Answers = RealmList() } }
            val vm = TheoryTestQuestionVM(GlobalContext.get().get())
            val matches = mutableListOf<Boolean>()
            Screens.keep(vm.outputs.answersSelectedMatchesRequired().subscribe { matches += it })
            Screens.keep(vm.outputs.savedAnswer().subscribe())
            vm.inputs.sessionQuestionId(sqId)
            Screens.idle()
            return vm to matches
        }
        val answers = { id: String -> RealmDB.getInstance().where(QuestionDB::class.java).equalTo("QuestionId", id).findFirst()!!.Answers!! }
        val selected = { id: String -> RealmDB.getInstance().where(SessionQuestionDB::class.java).equalTo("SessionQuestionId", "rule-$id").findFirst()!!.selectedAnswerIds }

        val (vm, matches) = question("Q0002")
        val right = answers("Q0002").filter { it.IsCorrect!! }.map { it.AnswerId!! }
        val wrong = answers("Q0002").first { !it.IsCorrect!! }.AnswerId!!
        vm.inputs.answerSelected(right[0], true); Screens.idle()
        vm.inputs.answerSelected(right[1], true); Screens.idle()
        vm.inputs.answerSelected(wrong, true); Screens.idle()
        vm.inputs.answerSelected(wrong, false); Screens.idle()
        // The first false comes before any pick. Then one right answer gives false, two give true,
        // adding a wrong one gives three selected and false, and removing it gives true again, so
        // Q0002 needs exactly two.
        assertEquals(listOf(false, false, true, false, true), matches)

        val (single, singleMatches) = question("Q0001")
        val ids = answers("Q0001").map { it.AnswerId!! }
        single.inputs.answerSelected(ids[0], true); Screens.idle()
        single.inputs.answerSelected(ids[1], true); Screens.idle()
        // Q0001 takes one answer: choosing the second replaces the first in the stored selection,
        // and the matches run false (nothing picked), true, true.
        assertEquals(setOf(ids[1]), selected("Q0001"))
        assertEquals(listOf(false, true, true), singleMatches)
    }

    @Test
    fun onlyCountsTheChosenCategoriesHoldAreOfferedOrValid() {
        val vm = PlanTheoryTestVM()
        var offered = listOf<Int>()
        var valid = false
        // The subscriptions deliver at once, with no looper idle, so each assertion sees the state
        // left by the input just given.
        vm.outputs.numberOfQuestions().subscribe { offered = it.first.map { n -> n.number } }
        vm.outputs.isValid().subscribe { valid = it }

        vm.inputs.categoriesChosen(listOf(QuestionCategories.OTHER_VEHICLES))
        // OTHER_VEHICLES holds 4 questions, so 1 to 4 are offered, and the plan stays invalid
        // until a number is picked.
        assertEquals(listOf(1, 2, 3, 4), offered)
        assertEquals(false, valid)
        vm.inputs.numberOfQuestions(4)
        assertEquals(true, valid)
        vm.inputs.categoriesChosen(listOf(QuestionCategories.DOCUMENTS, QuestionCategories.ALERTNESS))
        // DOCUMENTS and ALERTNESS hold 9 questions together: the usual steps up to 8 are offered,
        // then the total 9, and a count of 10 is invalid.
        assertEquals(listOf(1, 2, 3, 5, 8, 9), offered)
        vm.inputs.numberOfQuestions(10)
        assertEquals(false, valid)
        vm.inputs.categoryAll()
        // Choosing all categories makes 10 a count that fits, so the plan is valid again.
        assertEquals(true, valid)
    }

    @Test
    fun whenTheTimeRunsOutTheTestIsSubmitted() {
        // Two questions at 68 s each. (Robolectric's looper runs the timer's animation straight to its end.)
        val started = SystemClock.uptimeMillis()
        Screens.open(TheoryTestActivity::class.java, TheoryTestActivity.intent(Screens.app, 2, true, listOf(QuestionCategories.ALERTNESS)))
        // Moves the looper clock forward 136 seconds, two questions' worth of time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2 * 68))
        assertEquals(Screens.app.getString(R.string.test_time_expired), Screens.dialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The expiry dialog shows, and at least 136 seconds of uptime have passed.
        assertTrue(SystemClock.uptimeMillis() - started >= 2 * 68_000)
        Screens.awaitNext(ResultActivity::class.java)
        // The session is then submitted without any tap, so it has a finish date.
        assertNotNull(RealmDB.getInstance().where(SessionDB::class.java).findFirst()!!.FinishDate)
    }

    @Test
    fun theExactTotalOfTheChosenCategoriesIsTheSelectedOption() {
        // OTHER_VEHICLES holds 4 questions: 1, 2 and 3 are offered, then the total 4.
        val vm = PlanTheoryTestVM()
        vm.inputs.categoriesChosen(listOf(QuestionCategories.OTHER_VEHICLES))
        vm.inputs.numberOfQuestions(4)
        // blockingFirst returns the offered numbers and the index of the selected one.
        val (offered, selected) = vm.outputs.numberOfQuestions().blockingFirst()
        assertEquals(4, offered[selected].number)
    }

    @Test
    fun aTimerEnabledAgainExpiresOnItsOwnTimeOnly() {
        val started = SystemClock.uptimeMillis()
        val expired = mutableListOf<Long>()
        val timer = TheoryTestTimerProgressView(Screens.app)
        timer.setCallback(object : TheoryTestTimerProgressViewCallback { override fun timeExpired() { expired += SystemClock.uptimeMillis() - started } })
        timer.enableTimer(10); timer.startTimer()
        // The timer is started for 10 seconds, then enabled for 20 and started again.
        timer.enableTimer(20); timer.startTimer()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(1, expired.size)
        // Over 30 seconds it expires once, and no sooner than 20 seconds, so the first 10-second
        // run does not fire.
        assertTrue(expired.single() >= 20_000)
    }
}
