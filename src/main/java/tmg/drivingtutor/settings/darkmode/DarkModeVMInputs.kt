/*
 * Declares the events the dark mode dialog sends to its view model: load, selection, save and
 * cancel.
 */
package tmg.drivingtutor.settings.darkmode

import android.content.Context
import tmg.drivingtutor.settings.DarkModeType

interface DarkModeVMInputs {
	fun viewDidLoad(context: Context)

	fun select(darkMode: DarkModeType)

	fun clickSave()
	fun clickCancel()
}
