/*
 * Shows a dialog where the user picks an advert mode (fullscreen, banner or none) and passes every
 * tap to AdvertVM, which holds the choice. initViews sets the description and calls viewDidLoad so
 * the view model emits the stored type. observeViewModel wires the three option rows and the save
 * and cancel buttons to view model inputs, and restyles or dismisses the dialog from its outputs.
 * Every subscription goes through autoDispose, which ties it to the base class lifecycle.
 */
package tmg.drivingtutor.settings.adverts

import android.graphics.Color
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.utils.AdvertTypes
import tmg.drivingtutor.utils.base.BaseDialogFragment
import tmg.utilities.extensions.click
import tmg.utilities.extensions.subscribeNoError

class AdvertDialogFragment : BaseDialogFragment() {

    override fun layoutId() = R.layout.dialog_fragment_adverts

    private val viewModel: AdvertVM by viewModel()

    override fun initViews() {
        super.initViews()

        requireView().findViewById<TextView>(R.id.tvDesc).setText(R.string.advert_desc)

        // Seeds the selection from prefs; because the selection is held in a BehaviorSubject, the
        // optionSelected subscription below still receives it even if it is made after this call.
        viewModel.inputs.viewDidLoad(requireContext())
    }

    override fun observeViewModel() {
        // Tapping a row only changes the in-memory selection; nothing is stored until Save is
        // pressed.
        requireView().findViewById<LinearLayout>(R.id.llOptionFullscreen)
            .click()
            .subscribeNoError {
                viewModel.inputs.select(AdvertTypes.FULLSCREEN)
            }
            .autoDispose()

        requireView().findViewById<LinearLayout>(R.id.llOptionBanner)
            .click()
            .subscribeNoError {
                viewModel.inputs.select(AdvertTypes.BANNER)
            }
            .autoDispose()

        requireView().findViewById<LinearLayout>(R.id.llOptionNone)
            .click()
            .subscribeNoError {
                viewModel.inputs.select(AdvertTypes.NO_ADS)
            }
            .autoDispose()

        requireView().findViewById<Button>(R.id.btnSave)
            .click()
            .subscribeNoError {
                viewModel.inputs.clickSave()
            }
            .autoDispose()

        requireView().findViewById<Button>(R.id.btnCancel)
            .click()
            .subscribe {
                viewModel.inputs.clickCancel()
            }
            .autoDispose()

        // saved emits only after the view model has written the selection to prefs, so the dialog
        // closes with the new type already stored.
        viewModel.outputs.saved()
            .subscribeNoError {
                dismiss()
            }
            .autoDispose()

        // The "none" title and description are dimmed to 30% opacity while the no-ads option is
        // reported as not enabled.
        viewModel.outputs.noAdsEnabled()
            .subscribeNoError { enabled ->
                requireView().findViewById<TextView>(R.id.tvNone).alpha = if (enabled) 1f else 0.3f
                requireView().findViewById<TextView>(R.id.tvNoneDesc).alpha = if (enabled) 1f else 0.3f
            }
            .autoDispose()

        // Cancel closes the dialog without writing to prefs, so the stored type stays as it was.
        viewModel.outputs.cancelled()
            .subscribeNoError {
                dismiss()
            }
            .autoDispose()

        // Exactly one row is highlighted, the one matching the emitted type, and the other two are
        // set transparent; the highlight colour depends on isDarkMode.
        viewModel.outputs.optionSelected()
            .subscribeNoError { type ->
                requireView().findViewById<LinearLayout>(R.id.llOptionFullscreen).setBackgroundColor(if (type == AdvertTypes.FULLSCREEN) {
                    ContextCompat.getColor(context!!, if (!isDarkMode()) R.color.theory_test_answer_selected_light else R.color.theory_test_answer_selected_dark)
                } else Color.TRANSPARENT)

                requireView().findViewById<LinearLayout>(R.id.llOptionBanner).setBackgroundColor(if (type == AdvertTypes.BANNER) {
                    ContextCompat.getColor(context!!, if (!isDarkMode()) R.color.theory_test_answer_selected_light else R.color.theory_test_answer_selected_dark)
                } else Color.TRANSPARENT)

                requireView().findViewById<LinearLayout>(R.id.llOptionNone).setBackgroundColor(if (type == AdvertTypes.NO_ADS) {
                    // This picks the same light or dark colour as the other two rows, with the
                    // condition written the other way round.
                    ContextCompat.getColor(context!!, if (isDarkMode()) R.color.theory_test_answer_selected_dark else R.color.theory_test_answer_selected_light)
                } else Color.TRANSPARENT)
            }
            .autoDispose()
    }
}
