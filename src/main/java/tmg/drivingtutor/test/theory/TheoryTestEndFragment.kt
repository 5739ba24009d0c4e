/*
 * Shows the end-of-test summary: how many questions were flagged and how many were answered
 * incorrectly. If the host activity implements TheoryTestEndNotifier, it receives this fragment as
 * its data connector on start and on resume, and receives null on stop. While registered, the host
 * can push counts in. Each pushed count goes to the view model, whose streams replay the latest
 * value and drive the two text views. The subscriptions made in observeViewModel are registered
 * through autoDispose.
 */
package tmg.drivingtutor.test.theory

import android.content.Context
import android.widget.TextView
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.utils.Logg
import tmg.utilities.extensions.subscribeNoError

class TheoryTestEndFragment : TheoryTestSuperFragment(), TheoryTestEndDataConnector {

    override fun layoutId(): Int {
        return R.layout.fragment_theory_test_end
    }

    private val viewModel: TheoryTestEndVM by viewModel()

    private var notifier: TheoryTestEndNotifier? = null

    override fun observeViewModel() {
        autoDispose(viewModel.outputs.questionsFlagged()
            .subscribeNoError { questions ->
                if (questions == 0) {
                    view!!.findViewById<TextView>(R.id.tvFlags).text =
                        this.getString(R.string.theory_test_flagged_correct)
                } else {
                    view!!.findViewById<TextView>(R.id.tvFlags).text =
                        this.getString(R.string.theory_test_flagged_incorrect, questions)
                }
            })

        autoDispose(viewModel.outputs.questionsIncorrect()
            .subscribeNoError { questions ->
                if (questions == 0) {
                    view!!.findViewById<TextView>(R.id.tvError).text =
                        this.getString(R.string.theory_test_error_correct)
                } else {
                    view!!.findViewById<TextView>(R.id.tvError).text =
                        this.getString(R.string.theory_test_error_incorrect, questions)
                }
            })
    }

    /**
     * The notifier is only set when the hosting context implements the interface. Otherwise no
     * counts arrive, and both views show the messages for the view model's zero defaults.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TheoryTestEndNotifier) {
            notifier = context
        }
    }

    override fun onResume() {
        super.onResume()
        if (notifier != null) {
            notifier!!.notifyDataConnector(this)
        }
    }

    override fun onStart() {
        super.onStart()
        if (notifier != null) {
            notifier!!.notifyDataConnector(this)
        }
    }

    /**
     * Passing null on stop detaches this fragment from the host, so counts are only forwarded
     * between start and stop.
     */
    override fun onStop() {
        super.onStop()
        if (notifier != null) {
            notifier!!.notifyDataConnector(null)
        }
    }

    /**
     * Logs the count and forwards it to the view model; the text changes through the subscription
     * made in observeViewModel.
     */
    override fun numberOfFlaggedQuestions(questions: Int) {
        Logg.debug("Theory Test - Flagged Questions $questions")
        viewModel.inputs.questionsAreFlagged(questions)
    }

    override fun numberOfIncorrectlyAnsweredQuestions(questions: Int) {
        Logg.debug("Theory Test - Incorrect Questions $questions")
        viewModel.inputs.questionsAreIncorrect(questions)
    }


}
