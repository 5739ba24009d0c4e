/*
 * Shows the outcome of one finished test session, identified by the session id passed in the
 * launching intent. onCreate hands that id to the view model, whose output streams are subscribed
 * in observeViewModel and fill in the score counts, the progress views, the date and duration
 * line, the starred menu state and a bottom sheet with one question's answer breakdown. A tabbed
 * pager holds the result pages; a page's showAnswer call asks the view model for that question's
 * breakdown, and the answer comes back through answerBreakdownInfo, which opens the sheet.
 * onCreate reads sessionId, so arguments must already have run.
 */
package tmg.drivingtutor.results

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout

import org.koin.android.viewmodel.ext.android.viewModel

import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.results.question.QuestionBreakdownQuestionAdapter
import tmg.drivingtutor.utils.AlphaBottomSheetFader
import tmg.drivingtutor.utils.Constants
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.drivingtutor.utils.views.CorrectPercentProgressView
import tmg.utilities.extensions.fromHtml
import tmg.utilities.extensions.hidden
import tmg.utilities.extensions.initToolbar
import tmg.utilities.extensions.subscribeNoError
import tmg.utilities.extensions.toFormat

class ResultActivity : BaseActivity(), ResultAnswerSelectedCallback, ViewPager.OnPageChangeListener {
    private val viewModel by viewModel<ResultVM>()
    private lateinit var sessionId: String

    companion object {
        const val INTENT_SESSION_ID = "INTENT_SESSION_ID"
        /**
         * Builds the launch intent; the id stored here is the extra that arguments later reads.
         */
        @JvmStatic
        fun intent(context: Context, sessionId: String) =
                Intent(context, ResultActivity::class.java).apply {
                    putExtra(INTENT_SESSION_ID, sessionId)
                }
    }

    override fun arguments(bundle: Bundle) {
        super.arguments(bundle)
        // The !! throws if the extra is absent, so the screen is only usable when started with an
        // intent carrying a session id.
        sessionId = bundle.getString(INTENT_SESSION_ID)!!
    }

    override fun layoutId(): Int = R.layout.activity_result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sliding
        slide()

        // Init toolbar
        initToolbar(R.id.toolbar, true)

        // Init bottom sheet
        initBottomSheet()

        // Init the pager
        adapter = ResultPagerAdapter(
                applicationContext,
                sessionId,
                supportFragmentManager
        )
        findViewById<ViewPager>(R.id.vpMain).setAdapter(adapter)
        findViewById<ViewPager>(R.id.vpMain).addOnPageChangeListener(this)

        // Init the tab layout
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.vpMain))

        // Sending the id last means the pager, tabs and bottom sheet views already exist when
        // results start arriving.
        viewModel.inputs.sessionId(sessionId)
    }




    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(if (isDarkMode()) R.menu.theory_result_dark else R.menu.theory_result_light, menu)

        // Only the item matching the current state stays visible: starred shows action_star, not
        // starred shows action_unstar.
        if (isStarred) {
            menu!!.findItem(R.id.action_unstar).isVisible = false
        } else {
            menu!!.findItem(R.id.action_star).isVisible = false
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Selecting the visible star item sends the opposite state, for example starred shows
            // action_star and selecting it sends false.
            R.id.action_star -> viewModel.inputs.setStarred(false)
            R.id.action_unstar -> viewModel.inputs.setStarred(true)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Set from itemIsStarred and read when the menu is rebuilt.
     */
    private var isStarred = false
    override fun observeViewModel() {
        autoDispose(viewModel.outputs.correctAnswers().subscribeNoError { (numCorrect, numTotal) ->
            findViewById<TextView>(R.id.tvPassScore).text = "$numCorrect/$numTotal"

            // Float division gives the correct fraction, for example 45 of 50 gives 0.9; with a
            // total of zero it is NaN, the comparison fails and the failed texts are shown.
            val dec = numCorrect / numTotal.toFloat()
            findViewById<CorrectPercentProgressView>(R.id.cpStart).setProgress(dec)

            if (dec >= Constants.THEORY_TEST_PASS_PERCENTAGE) {
                findViewById<TextView>(R.id.tvStatus).text = getString(R.string.passed)
                // The subtitle's required count is the total scaled by 0.86 and rounded up, for
                // example 50 questions gives 43.
                findViewById<TextView>(R.id.tvStatusSubtitle).text = getString(
                        R.string.pass_you_need_x_to_pass,
                        Math.ceil(0.86 * numTotal.toDouble()).toInt(),
                        numTotal
                ).fromHtml()
            } else {
                findViewById<TextView>(R.id.tvStatus).text = getString(R.string.failed)
                findViewById<TextView>(R.id.tvStatusSubtitle).text = getString(
                        R.string.failed_you_need_x_to_pass,
                        Math.ceil(0.86 * numTotal.toDouble()).toInt(),
                        numTotal
                ).fromHtml()
            }
        })

        // The duration arrives in whole seconds and is split with integer division, for example
        // 125 becomes 2m 5s.
        autoDispose(viewModel.outputs.dateInfo().subscribeNoError { (date, durationSeconds) ->
            val seconds = durationSeconds % 60
            val minutes = durationSeconds / 60

            findViewById<TextView>(R.id.tvStatusDate).text = "<b>${date.toFormat("dd MMM yyyy 'at' HH:mm")}</b>. Your test lasted <b>${minutes}m ${seconds}s</b>".fromHtml()
        })

        autoDispose(viewModel.outputs.incorrectAnswers().subscribeNoError { (numIncorrect, numTotal) ->
            findViewById<TextView>(R.id.tvFailScore).text = "$numIncorrect/$numTotal"

            // Same fraction as the pass score but for wrong answers, drawn in the second progress
            // view.
            findViewById<CorrectPercentProgressView>(R.id.cpEnd).setProgress(numIncorrect / numTotal.toFloat())
        })

        // Fires after showAnswer asks for a question's breakdown; it fills the sheet's header
        // texts and then its answer list.
        autoDispose(viewModel.outputs.answerBreakdownInfo().subscribeNoError { (sessionQuestion, answerBreakdowns) ->
            findViewById<TextView>(R.id.tvTitle).text = sessionQuestion.QuestionDB!!.QuestionTitle
            findViewById<TextView>(R.id.tvExplanation).text = sessionQuestion.QuestionDB!!.Explanation
            findViewById<TextView>(R.id.tvCategory).run {
                visibility = View.VISIBLE
                // The stored category string is turned into a QuestionCategories constant by name
                // to look up its label resource.
                text = getString(QuestionCategories.valueOf(sessionQuestion.QuestionDB!!.Category!!).label)
            }
            findViewById<TextView>(R.id.tvFlagged).visibility = if (sessionQuestion.QuestionFlagged!!) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvNumberOfAnswers).run {
                visibility = View.VISIBLE
                text = getString(R.string.x_answers, sessionQuestion.QuestionDB!!.Answers!!.size)
            }

            questionBreakdownAdapter.list = answerBreakdowns
            // The whole list is replaced, so every row is redrawn.
            questionBreakdownAdapter.notifyDataSetChanged()

            // The sheet starts hidden, so the first answer shown opens it to half height.
            questionBreakdownBottomSheet.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        })

        autoDispose(viewModel.outputs.itemIsStarred().subscribeNoError { starred ->
            isStarred = starred
            // Rebuilding the menu re-runs onCreateOptionsMenu with the new isStarred value.
            invalidateOptionsMenu()
        })

        autoDispose(viewModel.outputs.starredSaved().subscribeNoError {

        })
    }

    private lateinit var questionBreakdownBottomSheet: BottomSheetBehavior<LinearLayout>
    private lateinit var questionBreakdownAdapter: QuestionBreakdownQuestionAdapter



    private fun initBottomSheet() {
        questionBreakdownBottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottomSheetQuestionBreakdown))
        // Hidden until a breakdown arrives; tapping the background view hides it again.
        questionBreakdownBottomSheet.hidden()

        // The fader receives the background view so it can follow the sheet's movement.
        questionBreakdownBottomSheet.addBottomSheetCallback(
                AlphaBottomSheetFader(
                        findViewById(R.id.vBottomSheetBackground),
                        "questionBreakdown"
                )
        )

        findViewById<View>(R.id.vBottomSheetBackground).setOnClickListener {
            questionBreakdownBottomSheet.hidden()
        }

        // Starts empty; rows arrive only through answerBreakdownInfo.
        questionBreakdownAdapter = QuestionBreakdownQuestionAdapter(emptyList())
        findViewById<RecyclerView>(R.id.rvAnswerBreakdowns).adapter = questionBreakdownAdapter
        findViewById<RecyclerView>(R.id.rvAnswerBreakdowns).layoutManager = LinearLayoutManager(this)
    }

    // pager

    private lateinit var adapter: ResultPagerAdapter

    override fun onPageScrollStateChanged(state: Int) = Unit
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
    /**
     * The slide gesture set up in onCreate is allowed only on the first page and locked on all
     * others, so horizontal swipes on later pages go to the pager.
     */
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            slider?.unlock()
        } else {
            slider?.lock()
        }
    }

    /**
     * Called by the result pages through ResultAnswerSelectedCallback with the question's id.
     */
    override fun showAnswer(id: String) {
        viewModel.inputs.showAnswerBreakdown(id)
    }
}
