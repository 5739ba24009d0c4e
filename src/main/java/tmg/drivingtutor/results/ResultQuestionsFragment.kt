/*
 * Lists one session's questions, filtered to either the correct or the incorrect answers, and
 * passes taps on to the host. instance stores the session id and flag in the fragment's arguments,
 * and arguments() reads them back. initViews sets up the list and sends both values to the view
 * model. observeViewModel then refills the list on each emission. Taps come back through
 * ResultQuestionsCallback and are forwarded to the host when it implements
 * ResultAnswerSelectedCallback.
 */
package tmg.drivingtutor.results

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_result_questions.view.*
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.utils.base.BaseFragment
import tmg.utilities.extensions.subscribeNoError

class ResultQuestionsFragment : BaseFragment(), ResultQuestionsCallback {

    companion object {
        const val INTENT_SESSION_ID = "INTENT_SESSION_ID"
        const val INTENT_SHOW_CORRECT = "INTENT_SHOW_CORRECT"

        @JvmStatic
        fun instance(sessionId: String, showCorrect: Boolean): ResultQuestionsFragment = ResultQuestionsFragment().apply {
            arguments = Bundle().apply {
                putString(INTENT_SESSION_ID, sessionId)
                putBoolean(INTENT_SHOW_CORRECT, showCorrect)
            }
        }
    }

    // region Variables
    private lateinit var sessionId: String
    private var showCorrect: Boolean = false

    private val viewModel: ResultQuestionsVM by viewModel()
    private lateinit var adapter: ResultQuestionsAdapter
    private var callback: ResultAnswerSelectedCallback? = null
    // endregion

    // region Overriden Methods
    override fun layoutId(): Int = R.layout.fragment_result_questions

    override fun arguments(bundle: Bundle) {
        super.arguments(bundle)
        // The !! throws if the bundle has no session id, as happens when the fragment is not
        // created through instance.
        sessionId = bundle.getString(INTENT_SESSION_ID)!!
        showCorrect = bundle.getBoolean(INTENT_SHOW_CORRECT)
    }

    override fun initViews() {
        super.initViews()
        adapter = ResultQuestionsAdapter(callback = this)

        view!!.rvMain.adapter = adapter
        view!!.rvMain.layoutManager = LinearLayoutManager(context)

        // pass data
        viewModel.inputs.sessionId(sessionId)
        // Both inputs must be sent, because the view model's list depends on the session and on
        // the flag.
        viewModel.inputs.showCorrect(showCorrect)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the callback, callback stays null and taps are silently
        // dropped.
        if (context is ResultAnswerSelectedCallback)
            callback = context
    }

    override fun observeViewModel() {
        // Each emission replaces the whole list. An empty list shows the no-questions placeholder,
        // and a non-empty one hides it.
        autoDispose(viewModel.outputs.questions()
                .subscribeNoError { questions ->
                    adapter.replaceAll(questions)

                    // placeholder control
                    view!!.rlNoQuestions.visibility = if(questions.isEmpty()) View.VISIBLE else View.GONE
                }
        )
    }

    override fun resultClicked(sessionQuestionId: String) {
        // User wants to see the answers
        callback?.showAnswer(sessionQuestionId)
    }
    // endregion
}
