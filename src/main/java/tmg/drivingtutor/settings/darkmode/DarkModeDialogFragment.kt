/*
 * Shows a dialog with light, dark and automatic theme options, turning taps into DarkModeVM inputs
 * and reacting to its outputs. The three option rows and the two buttons feed select, clickSave
 * and clickCancel. optionSelected repaints the rows to highlight the current choice, saved
 * notifies the host activity and then dismisses, and cancelled only dismisses. viewDidLoad seeds
 * the view model with the stored theme, so the current choice is highlighted when the dialog
 * opens.
 */
package tmg.drivingtutor.settings.darkmode

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.settings.DarkModeType
import tmg.drivingtutor.settings.SettingsFragToActivityCallback
import tmg.drivingtutor.utils.base.BaseDialogFragment
import tmg.utilities.extensions.click
import tmg.utilities.extensions.subscribeNoError

class DarkModeDialogFragment : BaseDialogFragment() {

	/**
	 * Set in onAttach only when the host context implements SettingsFragToActivityCallback, and
	 * null otherwise. When it is null, a save still stores the theme and dismisses the dialog but
	 * notifies no one.
	 */
	var callback: SettingsFragToActivityCallback? = null

	private val viewModel by viewModel<DarkModeVM>()

	/**
	 * Called to initialise the views and hand the context to the view model.
	 */
	override fun initViews() {
		super.initViews()
		// Seeds the selection with the stored theme. Because the selection is a BehaviorSubject,
		// the optionSelected observer receives this value whether it subscribed before or after
		// this call.
		viewModel.inputs.viewDidLoad(requireContext())
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is SettingsFragToActivityCallback) {
			callback = context
		}
	}

	/**
	 * Use RxJava to subscribe to data from the viewModel and do relevant behaviours
	 */
	@SuppressLint("CheckResult")
	override fun observeViewModel() {
		/*---------------------
		* View Events
		* ---------------------*/
		requireView().findViewById<LinearLayout>(R.id.llOptionLight).click().subscribeNoError {
			// Selecting a row only moves the highlight. Nothing is stored until Save is clicked.
			viewModel.inputs.select(DarkModeType.LIGHT)
		}.let { autoDispose(it) }

		requireView().findViewById<LinearLayout>(R.id.llOptionDark).click().subscribeNoError {
			viewModel.inputs.select(DarkModeType.DARK)
		}.let { autoDispose(it) }

		requireView().findViewById<LinearLayout>(R.id.llOptionAuto).click().subscribeNoError {
			viewModel.inputs.select(DarkModeType.AUTO)
		}.let { autoDispose(it) }

		requireView().findViewById<Button>(R.id.btnSave).click().subscribeNoError {
			viewModel.inputs.clickSave()
		}.let { autoDispose(it) }

		requireView().findViewById<Button>(R.id.btnCancel).click().subscribeNoError {
			viewModel.inputs.clickCancel()
		}.let { autoDispose(it) }

		/*---------------------
		* View Model Events
		* ---------------------*/
		viewModel.outputs.saved().subscribeNoError {
			// The view model has already written the chosen theme to prefs inside saved() before
			// this emission arrives, so the host can reapply it.
			callback?.themeChanged()
			dismiss()
		}.let { autoDispose(it) }

		viewModel.outputs.cancelled().subscribeNoError {
			dismiss()
		}.let { autoDispose(it) }

		viewModel.outputs.optionSelected().subscribeNoError {
			// Each emission repaints all three rows. The matching row gets the selected colour for
			// the current light or dark theme, and the others get 0, a fully transparent colour,
			// so any earlier highlight is cleared.
			requireView().findViewById<LinearLayout>(R.id.llOptionLight).setBackgroundColor(
                if (it == DarkModeType.LIGHT) {
                    ContextCompat.getColor(requireContext(),
                        if (!isDarkMode()) R.color.theory_test_answer_selected_light else R.color.theory_test_answer_selected_dark
                    )
                } else 0
			)
			requireView().findViewById<LinearLayout>(R.id.llOptionDark).setBackgroundColor(
                if (it == DarkModeType.DARK) {
                    ContextCompat.getColor(requireContext(),
                        if (!isDarkMode()) R.color.theory_test_answer_selected_light else R.color.theory_test_answer_selected_dark
                    )
                } else 0
			)
			requireView().findViewById<LinearLayout>(R.id.llOptionAuto).setBackgroundColor(
				if (it == DarkModeType.AUTO) {
					ContextCompat.getColor(requireContext(),
						if (!isDarkMode()) R.color.theory_test_answer_selected_light else R.color.theory_test_answer_selected_dark
					)
				} else 0
			)
		}.let { autoDispose(it) }
	}

	/**
	 * Provide the ID of the layout to be used within the fragment
	 *
	 * @return [Int] ID of the layout to be used
	 */
	override fun layoutId() = R.layout.dialog_fragment_dark_mode
}
