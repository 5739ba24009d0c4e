/*
 * Shows one theory test question inside the pager. It reads its zero-based index and session
 * question id from arguments, passes them to the view model in initViews, and then renders the
 * view model's outputs: number, title, instruction, answers and flag state. User actions flow back
 * as view model inputs. Flag taps send the inverse of the current flag state, and answer toggles
 * arrive from the adapter through answerUpdated.
 */
package tmg.drivingtutor.test.theory

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_theory_test.*
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.utils.Logg
import tmg.utilities.extensions.click
import tmg.utilities.extensions.subscribeNoError

/**
 * Fragment for showing a question in the ViewPager in the Theory Test
 */
class TheoryTestQuestionFragment : TheoryTestSuperFragment(), AnswersSelectedCallback {

    /**
     * View model to get data for the fragment from
     */
    private val viewModel: TheoryTestQuestionVM by viewModel()

    /**
     * Adapter to display answers with
     */
    private lateinit var adapter: AnswersAdapter

    /**
     * Index of question
     */
    private var index = -1

    /**
     * Question Id from the session
     */
    private var questionId: String? = null


    override fun layoutId(): Int = R.layout.fragment_theory_test


    override fun arguments(bundle: Bundle) {
        super.arguments(bundle)
        // If the key is missing, getInt yields 0, which replaces the -1 default.
        index = bundle.getInt(THEORY_TEST_INDEX)
        questionId = bundle.getString(THEORY_TEST_QUESTION)
    }


    override fun initViews() {
        super.initViews()

        //set up the adapter
        adapter = AnswersAdapter(listOf(), this, isDarkMode = prefs.isThemeDark)
        // Starts empty, and the answers output fills it later through refresh.
        rvAnswers.adapter = adapter
        rvAnswers.layoutManager = LinearLayoutManager(context)

        //submit the index and question id
        viewModel.inputs.questionNumber(index)
        // Throws if the arguments carried no question id, though getInstance always stores one.
        viewModel.inputs.sessionQuestionId(questionId!!)
    }


    /**
     * Each flag tap sends the opposite of rlFlag.isSelected, which showFlag keeps equal to the
     * view model's isFlagged output, so repeated taps alternate between flagged and unflagged.
     */
    override fun observeViewModel() {

        //on flag click
        rlFlag.click()
            .subscribeNoError { viewModel.inputs.flagged(!rlFlag.isSelected) }
            .autoDispose()

        viewModel.outputs.questionNumber()
            .subscribeNoError { tvNumber.text = it.toString() }
            .autoDispose()

        viewModel.outputs.questionTitle()
            .subscribeNoError { tvQuestion.text = it }
            .autoDispose()

        viewModel.outputs.numberOfAnswers()
            .subscribeNoError { numberOfAnswers ->
                if (numberOfAnswers == 1) {
                    // A single required answer gets its own string, while any other count, such as
                    // 2, is formatted into please_answer_other.
                    tvInstruction.text = getString(R.string.please_answer_1)
                } else {
                    tvInstruction.text = getString(R.string.please_answer_other, numberOfAnswers)
                }
            }
            .autoDispose()

        viewModel.outputs.isFlagged()
            .subscribeNoError { isFlagged -> showFlag(isFlagged) }
            .autoDispose()

        viewModel.outputs.answers()
            .subscribeNoError { newAnswers -> adapter.refresh(newAnswers) }
            .autoDispose()

        // Saves are only logged, and nothing in the view changes.
        viewModel.outputs.savedAnswer()
            .subscribeNoError { Logg.debug("TheoryTestQuestionFragment - Answer saved!") }
            .autoDispose()

        viewModel.outputs.savedFlag()
            .subscribeNoError { Logg.debug("TheoryTestQuestionFragment - Flag saved!") }
            .autoDispose()

        viewModel.outputs.answersSelectedMatchesRequired()
            .subscribeNoError { matches ->

                val warningColorId = if (isDarkMode()) {
                    R.color.flag_red_dark
                } else {
                    R.color.flag_red_light
                }

                val regularColorId = if (isDarkMode()) {
                    R.color.text_white
                } else {
                    R.color.text_black
                }

                // The instruction is drawn in the red flag colour for the current theme while the
                // selected answers do not match what is required, and in normal text colour once
                // they match.
                tvInstruction.setTextColor(
                    if(matches) ContextCompat.getColor(requireContext(), regularColorId) else ContextCompat.getColor(requireContext(), warningColorId)
                )

            }
            .autoDispose()

    }


    /**
     * Receives answer toggles from AnswersAdapter, which was given this fragment as its callback,
     * and forwards them unchanged.
     */
    override fun answerUpdated(answerId: String, isSelected: Boolean) {
        viewModel.inputs.answerSelected(answerId, isSelected)
    }


    /**
     * Unflagged clears the background with resource 0 and hides the icon while still reserving its
     * space.
     */
    private fun showFlag(toggled: Boolean) {
        rlFlag.isSelected = toggled
        if (toggled) {
            tvFlag.text = getString(R.string.flag_undo)
            rlFlag.setBackgroundResource(R.drawable.theory_test_flag_selected)
        } else {
            tvFlag.text = getString(R.string.flag_later)
            rlFlag.setBackgroundResource(0)
        }
        imgFlag.visibility = if(toggled) View.VISIBLE else View.INVISIBLE
    }



    companion object {

        private val THEORY_TEST_QUESTION = "INTENT_QUESTION_ID"
        private val THEORY_TEST_INDEX = "INTENT_INDEX"

        /**
         * The index is zero-based, because the pager passes its position minus one.
         */
        fun getInstance(index: Int, sessionQuestionId: String): TheoryTestQuestionFragment = TheoryTestQuestionFragment().apply {
            arguments = Bundle().apply {
                putInt(THEORY_TEST_INDEX, index)
                putString(THEORY_TEST_QUESTION, sessionQuestionId)
            }
        }
    }
}
