/*
 * Confirms account deletion in a dialog that asks for a password only when the user signed in by
 * email. Password text and button clicks go into the view model's inputs, and its outputs drive
 * the confirm button, dismissal and the deletion result. Confirming locks the dialog through
 * setEnabled(false) until a result arrives. A failed result unlocks it and shows a toast, while a
 * successful one notifies the host callback and dismisses.
 */
package tmg.drivingtutor.settings.delete

import android.content.Context
import android.widget.Toast
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.dialog_fragment_delete_account.*
import org.koin.android.viewmodel.ext.android.getViewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.firebase.FirebaseAuthState
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.settings.SettingsFragToActivityCallback
import tmg.drivingtutor.utils.base.BaseDialogFragment
import tmg.utilities.extensions.click
import tmg.utilities.extensions.subscribeNoError
import tmg.utilities.extensions.textChanged
import tmg.utilities.extensions.views.gone
import tmg.utilities.extensions.views.visible

class DeleteAccountDialogFragment : BaseDialogFragment() {

    private var callback: SettingsFragToActivityCallback? = null
    /**
     * Created on first use without synchronization, which holds because it is only touched from UI
     * lifecycle and view callbacks.
     */
    private val viewModel: DeleteAccountVM by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<DeleteAccountVM>()
    }

    // ---------------------------------------------------------------------------------------------
    // Lifecycle Methods
    // ---------------------------------------------------------------------------------------------

    override fun initViews() {
        super.initViews()

        // A Google sign-in has no password to enter, so the field is hidden, and a signed-out user
        // has no account to delete, so the dialog closes at once.
        when (FirebaseManager.authState()) {
            FirebaseAuthState.SIGNED_IN_EMAIL -> {
                etPassword.visible()
            }
            FirebaseAuthState.SIGNED_IN_GOOGLE -> {
                etPassword.gone()
            }
            FirebaseAuthState.SIGNED_OUT -> dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the callback it stays null, and a successful deletion
        // then only dismisses the dialog.
        if (context is SettingsFragToActivityCallback) {
            callback = context
        }
    }

    override fun observeViewModel() {
        etPassword.textChanged().subscribeNoError { viewModel.inputs.password(it) }.autoDispose()
        btnCancel.click().subscribeNoError { viewModel.inputs.clickCancel() }.autoDispose()
        btnConfirm.click().subscribeNoError {
            // The controls are disabled before the request starts so a second tap cannot start
            // another deletion, and only a failed result enables them again.
            setEnabled(false)
            viewModel.inputs.clickConfirm(context!!)
        }.autoDispose()

        viewModel.outputs.isPasswordValid().subscribeNoError { valid ->
            if (FirebaseManager.authState() != FirebaseAuthState.SIGNED_IN_GOOGLE) {
                btnConfirm.isEnabled = valid
                btnConfirm.alpha = if (valid) 1f else 0.6f
            }
        }.autoDispose()

        viewModel.outputs.clickedCancel().subscribeNoError {
            dismiss()
        }.autoDispose()

        viewModel.outputs
            .accountConfirmedEmail()
            .subscribeNoError { result ->
                if (!result.isSuccessful) {
                    // A failure restores every control and hides the progress bar so the user can
                    // retry.
                    setEnabled(true)
                    Toast.makeText(
                        context!!,
                        result.getErrorMessage(context!!), Toast.LENGTH_LONG
                    ).show()
                } else {
                    callback?.accountDeleted()
                    dismiss()
                }
            }.autoDispose()

        // Google results are handled exactly like email results.
        viewModel.outputs
            .accountConfirmedGoogle()
            .subscribeNoError { result ->
                if (!result.isSuccessful) {
                    setEnabled(true)
                    Toast.makeText(
                        context!!,
                        result.getErrorMessage(context!!), Toast.LENGTH_LONG
                    ).show()
                } else {
                    callback?.accountDeleted()
                    dismiss()
                }
            }.autoDispose()
    }

    private fun setEnabled(isEnabled: Boolean) {
        btnConfirm.isEnabled = isEnabled
        btnConfirm.alpha = if (isEnabled) 1f else 0.6f
        btnCancel.isEnabled = isEnabled
        // Turning off cancelable also blocks the back button and outside taps while a deletion is
        // running.
        isCancelable = isEnabled
        etPassword.isEnabled = isEnabled

        // The progress bar shows exactly while the controls are disabled.
        if (isEnabled) {
            progressBar.gone()
        } else {
            progressBar.visible()
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Override Methods
    // ---------------------------------------------------------------------------------------------

    override fun layoutId(): Int = R.layout.dialog_fragment_delete_account
}
