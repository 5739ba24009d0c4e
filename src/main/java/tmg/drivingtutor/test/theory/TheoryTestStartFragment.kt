/*
 * Shows the start screen of a theory test: the question count with the number of correct answers
 * required, the category count, and the time limit or its absence. The settings come in the
 * fragment arguments built by one of the two getInstance factories. arguments() reads them,
 * initViews() pushes them into the view model's inputs, and observeViewModel() sets the texts and
 * timer icon from its outputs. When the arguments mark a preview of an earlier test, no inputs are
 * pushed.
 */
package tmg.drivingtutor.test.theory

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.utilities.extensions.subscribeNoError

class TheoryTestStartFragment : TheoryTestSuperFragment() {

	private val viewModel: TheoryTestStartVM by viewModel()

	/**
	 * These stay null until arguments() fills them; initViews() unwraps them with !!, so
	 * arguments() must run before it.
	 */
	private var numberOfQuestions: Int? = null
	private var numberOfCategories: Int? = null
	private var enableTimer: Boolean? = null
	private var isResuming: Boolean? = null

	companion object {
		private const val INTENT_NUMBER_OF_QUESTIONS = "INTENT_NUMBER_OF_QUESTIONS"
		private const val INTENT_NUMBER_OF_CATEGORIES = "INTENT_NUMBER_OF_CATEGORIES"
		private const val INTENT_ENABLE_TIMER = "INTENT_ENABLE_TIMER"
		private const val INTENT_PREVIEWING_OLD = "INTENT_PREVIEWING_OLD"

		@JvmStatic
		fun getInstance(questions: Int, categories: Int, timer: Boolean): TheoryTestStartFragment {
			val f = TheoryTestStartFragment()
			f.arguments = Bundle().apply {
				putInt(INTENT_NUMBER_OF_CATEGORIES, categories)
				putInt(INTENT_NUMBER_OF_QUESTIONS, questions)
				putBoolean(INTENT_ENABLE_TIMER, timer)
			}
			return f
		}

		@JvmStatic
		fun getInstance(): TheoryTestStartFragment {
			val f = TheoryTestStartFragment()
			f.arguments = Bundle().apply {
				putBoolean(INTENT_PREVIEWING_OLD, true)
			}
			return f
		}
	}

	override fun arguments(bundle: Bundle) {
		super.arguments(bundle)

		numberOfCategories = bundle.getInt(INTENT_NUMBER_OF_CATEGORIES)
		numberOfQuestions = bundle.getInt(INTENT_NUMBER_OF_QUESTIONS)
		enableTimer = bundle.getBoolean(INTENT_ENABLE_TIMER)
		// With the explicit false default, isResuming is false for instances made by the
		// three-argument factory, which never puts this key.
		isResuming = bundle.getBoolean(INTENT_PREVIEWING_OLD, false)
	}

	override fun layoutId(): Int = R.layout.fragment_theory_test_start

	override fun initViews() {
		super.initViews()

		if (!isResuming!!)
		{
			viewModel.inputs.enableTimer(enableTimer!!)
			viewModel.inputs.numberOfCategories(numberOfCategories!!)
			viewModel.inputs.numberOfQuestions(numberOfQuestions!!)
		}
	}

	override fun observeViewModel() {
		// it.first is the timer flag and it.second the formatted duration; the final map in
		// TheoryTestStartVM.time() sets that order.
		autoDispose(viewModel.outputs.time().subscribeNoError {
			if (it.first) {
				requireView().findViewById<TextView>(R.id.tvStartTimer).text = getString(R.string.start_theory_time_limit_yes, it.second)
				requireView().findViewById<ImageView>(R.id.imgTimer).setImageResource(R.drawable.ic_timer)
			} else {
				requireView().findViewById<ImageView>(R.id.imgTimer).setImageResource(R.drawable.ic_notimer)
				requireView().findViewById<TextView>(R.id.tvStartTimer).text = getString(R.string.start_theory_time_limit_no)
			}
		})
		autoDispose(viewModel.outputs.numberOfCategories().subscribeNoError {
			requireView().findViewById<TextView>(R.id.tvStartCategories).text = getString(R.string.start_theory_categories, it)
		})
		autoDispose(viewModel.outputs.numberOfQuestionsAndCorrect().subscribeNoError {
			requireView().findViewById<TextView>(R.id.tvStartRequired).text = getString(R.string.start_theory_required, it.first, it.second)
		})
	}
}
