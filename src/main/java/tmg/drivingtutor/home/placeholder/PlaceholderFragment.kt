/*
 * Shows a placeholder home screen driven by PlaceholderVM's streams. A tap on tvLogin goes to the
 * view model's input, comes back through getSignInClicked, and only then reaches the host's
 * showLoginBox. The login label and tick image follow the view model's outputs, and every
 * subscription is handed to autoDispose.
 */
package tmg.drivingtutor.home.placeholder

import android.content.Context
import kotlinx.android.synthetic.main.fragment_placeholder.*
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.home.dashboard.ShowLoginPrompt
import tmg.drivingtutor.utils.Logg
import tmg.drivingtutor.utils.base.BaseFragment
import tmg.utilities.extensions.click
import tmg.utilities.extensions.subscribeNoError
import tmg.utilities.extensions.views.visible

class PlaceholderFragment : BaseFragment() {

    /**
     * Stays null unless the attaching context implements ShowLoginPrompt; in that case sign-in
     * taps end at the safe call and do nothing.
     */
    var callback: ShowLoginPrompt? = null
    private val viewModel: PlaceholderVM by viewModel()

    override fun layoutId() = R.layout.fragment_placeholder

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ShowLoginPrompt) {
            callback = context
        }
    }

    override fun observeViewModel() {
        tvLogin.click()
                .subscribeNoError {
                    viewModel.inputs.clickSignIn()
                }
                .autoDispose()

        viewModel.outputs.getSignInClicked()
                .subscribeNoError {
                    callback?.showLoginBox()
                }
                .autoDispose()

        viewModel.outputs.loginButtonText()
                .subscribeNoError {
                    // Receives a string resource id, not text.
                    tvLogin.setText(it)
                }
                .autoDispose()

        viewModel.outputs.showTheoryTestsPrompt()
                .subscribeNoError {
                    // Only ever shows the tick; nothing here hides it again.
                    imgTick.visible()
                }
                .autoDispose()

        viewModel.outputs.theoryTestSynced()
                .subscribeNoError {
                    Logg.debug("Hazard list - Successful updates")
                }
                .autoDispose()
    }
}
