/*
 * Shows a dialog with the breakdown of one question from a past session, found by the id passed in
 * its arguments. The id is read from the arguments and sent to the view model. The fragment then
 * subscribes to the view model's outputs and copies each value into the title, explanation,
 * category, flag and answer-count views and the answer list.
 */
package tmg.drivingtutor.results.question

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.dialog_fragment_question_breakdown.*

import org.koin.android.viewmodel.ext.android.viewModel

import tmg.drivingtutor.R
import tmg.drivingtutor.utils.base.BaseDialogFragment
import tmg.utilities.extensions.subscribeNoError

class QuestionBreakdownDialogFragment : BaseDialogFragment() {
    companion object {
        const val INTENT_SESSION_QUESTION_ID = "INTENT_SESSION_QUESTION_ID"

        /**
         * Use this to create the dialog, since arguments() expects the id under
         * INTENT_SESSION_QUESTION_ID.
         */
        fun instance(sessionQuestionId: String): QuestionBreakdownDialogFragment {
            return QuestionBreakdownDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(INTENT_SESSION_QUESTION_ID, sessionQuestionId)
                }
            }
        }
    }

    private val viewModel by viewModel<QuestionBreakdownVM>()

    lateinit var sessionQuestionId: String
    lateinit var adapter: QuestionBreakdownQuestionAdapter

    override fun layoutId(): Int {
        return R.layout.dialog_fragment_question_breakdown
    }

    override fun arguments(bundle: Bundle) {
        super.arguments(bundle)
        // The `!!` throws if the dialog was built without instance(), so a missing id fails here
        // and not later.
        sessionQuestionId = bundle.getString(INTENT_SESSION_QUESTION_ID)!!
    }

    override fun initViews() {
        super.initViews()
        adapter = QuestionBreakdownQuestionAdapter(emptyList())
        rvAnswerBreakdowns.adapter = adapter
        rvAnswerBreakdowns.layoutManager = LinearLayoutManager(context)

        // Relies on arguments() having set sessionQuestionId first, since reading the lateinit
        // field unset throws.
        viewModel.inputs.session(sessionQuestionId)
    }

    override fun observeViewModel() {
        viewModel.outputs.questionTitle().subscribeNoError {
            tvTitle.text = it
        }.autoDispose()

        viewModel.outputs.questionExplanation().subscribeNoError {
            tvExplanation.text = it
        }.autoDispose()

        viewModel.outputs.answers().subscribeNoError {
            // Swaps the whole list and redraws every row, because the adapter reads `list` afresh
            // on each bind.
            adapter.list = it
            adapter.notifyDataSetChanged()
        }.autoDispose()

        viewModel.outputs.category().subscribeNoError {
            // The category view is only made visible here, so it stays in its layout state until a
            // category is emitted.
            tvCategory.visibility = View.VISIBLE
            tvCategory.text = it
        }.autoDispose()

        viewModel.outputs.wasFlagged().subscribeNoError {
            tvFlagged.visibility = if(it) View.VISIBLE else View.GONE
        }.autoDispose()

        viewModel.outputs.requiredAnswers().subscribeNoError {
            tvNumberOfAnswers.visibility = View.VISIBLE
            // The count is formatted into the R.string.answers string resource.
            tvNumberOfAnswers.text = getString(R.string.answers, it)
        }.autoDispose()
    }
}
