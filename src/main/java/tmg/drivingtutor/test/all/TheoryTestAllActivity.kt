/*
 * Lists the questions of one category, chosen by the key passed in the launch intent, and shows a
 * bottom sheet breakdown for a tapped question. The key sets the toolbar title and is sent to the
 * view model, whose question stream fills the list adapter. Taps on rows come back through
 * resultClicked to the view model. Its clicked-question stream then fills the sheet and
 * half-expands it. The show-answers button and the background view are both handled in onClick.
 */
package tmg.drivingtutor.test.all

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.activity_theory_test_all.*
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.results.ResultQuestionsCallback
import tmg.drivingtutor.results.question.QuestionBreakdownModel
import tmg.drivingtutor.results.question.QuestionBreakdownQuestionAdapter
import tmg.drivingtutor.utils.AlphaBottomSheetFader
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.hidden
import tmg.utilities.extensions.initToolbar
import tmg.utilities.extensions.subscribeNoError
import tmg.utilities.extensions.views.hide
import tmg.utilities.extensions.views.visible

class TheoryTestAllActivity : BaseActivity(), ResultQuestionsCallback, View.OnClickListener {

    companion object {
        const val INTENT_CATEGORY_KEY = "INTENT_CATEGORY_KEY"

        @JvmStatic
        fun intent(context: Context, categoryKey: String): Intent {
            val i = Intent(context, TheoryTestAllActivity::class.java)
            i.putExtra(INTENT_CATEGORY_KEY, categoryKey)
            return i
        }
    }

    private lateinit var categoryKey: String

    private val viewModel: TheoryTestAllVM by viewModel()

    private lateinit var adapter: TheoryTestAllAdapter
    private lateinit var breakdownAdapter: QuestionBreakdownQuestionAdapter
    private lateinit var breakdownBottomSheet: BottomSheetBehavior<LinearLayout>

    override fun layoutId() = R.layout.activity_theory_test_all

    override fun arguments(bundle: Bundle) {
        super.arguments(bundle)
        categoryKey = bundle.getString(INTENT_CATEGORY_KEY)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(R.id.toolbar, true)
        // categoryKey must already be set by arguments here, since reading an unset lateinit
        // property throws.
        supportActionBar?.title = getString(QuestionCategories.fromKey(categoryKey).label)
        adapter = TheoryTestAllAdapter(this)
        rvTestAll.layoutManager = LinearLayoutManager(this)
        rvTestAll.adapter = adapter
        // The sheet and breakdownAdapter have to exist before the questionClicked handler runs,
        // because that handler writes to both.
        initBottomSheet()
        slide()

        viewModel.inputs.category(categoryKey)
    }

    override fun observeViewModel() {
        autoDispose(viewModel.outputs.questions().subscribeNoError {
            adapter.replaceAll(it)
        })
        autoDispose(viewModel.outputs.questionClicked().subscribeNoError {
            // Show bottom sheet breakdown
            tvTitle.text = it.QuestionTitle
            tvExplanation.text = it.Explanation
            tvCategory.visibility = View.VISIBLE
            // Unlike the title lookup by key, valueOf needs Category to match an enum constant
            // name exactly, and otherwise throws IllegalArgumentException.
            tvCategory.text = getString(QuestionCategories.valueOf(it.Category!!).label)
            tvFlagged.visibility = View.GONE
            tvNumberOfAnswers.visibility = View.VISIBLE
            tvNumberOfAnswers.text = getString(R.string.x_answers, it.Answers!!.size)
            // The button is shown again for each question because onClick hides it after revealing
            // the answers.
            btnShowAnswers.visible()
            breakdownAdapter.list = it.Answers!!.map { answer ->
                QuestionBreakdownModel(answer.Answer!!, false, answer.IsCorrect!!, true)
            }
            // Setting the list alone does not redraw the list.
            breakdownAdapter.notifyDataSetChanged()
            breakdownBottomSheet.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        })
    }

    private fun initBottomSheet() {
        breakdownBottomSheet = BottomSheetBehavior.from(bottomSheetQuestionBreakdown)
        breakdownBottomSheet.hidden()
        breakdownBottomSheet.addBottomSheetCallback(AlphaBottomSheetFader(vBottomSheetBackground, "breakdown"))
        // Both listeners point at this activity, so onClick tells the two views apart by identity.
        vBottomSheetBackground.setOnClickListener(this)
        btnShowAnswers.setOnClickListener(this)
        breakdownAdapter = QuestionBreakdownQuestionAdapter(emptyList())
        rvAnswerBreakdowns.adapter = breakdownAdapter
        rvAnswerBreakdowns.layoutManager = LinearLayoutManager(this)
    }

    override fun onClick(v: View?) {
        if (v == btnShowAnswers) {
            val list = breakdownAdapter.list
            // map returns the same model objects after setting hideState on each one, so the list
            // contents change in place.
            breakdownAdapter.list = list.map {
                it.hideState = false
                it
            }
            breakdownAdapter.notifyDataSetChanged()
            // It stays hidden until the next clicked question shows it again.
            btnShowAnswers.hide()
        }
        if (v == vBottomSheetBackground) {
            breakdownBottomSheet.hidden()
        }
    }

    /**
     * The list adapter calls this with a row's id, and the view model answers through
     * questionClicked.
     */
    override fun resultClicked(sessionQuestionId: String) {
        viewModel.inputs.selectQuestion(sessionQuestionId)
    }
}
