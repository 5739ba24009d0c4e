/*
 * Declares the streams the dialog observes: the highlighted theme, a completed save, and a cancel.
 */
package tmg.drivingtutor.settings.darkmode

import io.reactivex.rxjava3.core.Observable
import tmg.drivingtutor.settings.DarkModeType

interface DarkModeVMOutputs {
	fun optionSelected(): Observable<DarkModeType>

	fun saved(): Observable<Boolean>
	fun cancelled(): Observable<Boolean>
}
