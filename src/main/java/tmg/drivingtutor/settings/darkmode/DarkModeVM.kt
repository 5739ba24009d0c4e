/*
 * Holds the dialog's chosen theme and turns save and cancel clicks into events, writing the choice
 * to PrefsManager only when a save emission goes through. The selection lives in a
 * BehaviorSubject, so late subscribers still see the latest choice. Save and cancel use
 * PublishSubjects, which drop clicks made before anyone subscribes.
 */
package tmg.drivingtutor.settings.darkmode

import android.content.Context
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.settings.DarkModeType
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.utilities.extensions.combineWithPair

class DarkModeVM(
	val prefs: PrefsManager
) : BaseViewModel(), DarkModeVMInputs, DarkModeVMOutputs {

	/*---------------------
	* State
	* ---------------------*/
	lateinit var applicationContext: Context

	/*---------------------
	* Events
	* ---------------------*/
	var selectionEvent: BehaviorSubject<DarkModeType> = BehaviorSubject.create()

	var saveEvent: PublishSubject<Boolean> = PublishSubject.create()
	var cancelEvent: PublishSubject<Boolean> = PublishSubject.create()

	/*---------------------
	* Init
	* ---------------------*/
	var inputs: DarkModeVMInputs = this
	/**
	 * Both inputs and outputs point at this same instance and expose it through the two narrower
	 * interfaces.
	 */
	var outputs: DarkModeVMOutputs = this

	/*---------------------
	* Inputs
	* ---------------------*/
	override fun viewDidLoad(context: Context) {
		// applicationContext is lateinit and assigned only here, so reading it before viewDidLoad
		// throws.
		this.applicationContext = context

		val currentDarkMode = prefs.theme
		selectionEvent.onNext(currentDarkMode)
	}
	override fun select(darkMode: DarkModeType) {
		selectionEvent.onNext(darkMode)
	}

	override fun clickSave() {
		saveEvent.onNext(true)
	}
	override fun clickCancel() {
		cancelEvent.onNext(true)
	}

	/*---------------------
	* Outputs
	* ---------------------*/
	override fun optionSelected(): Observable<DarkModeType> = selectionEvent
	override fun saved(): Observable<Boolean> {
		// The prefs write sits inside map, so it runs on each save emission that reaches a
		// subscriber, not when clickSave is called. The stored theme is the selection carried as
		// the pair's second element.
		return saveEvent.combineWithPair(selectionEvent).map {
			val newDarkMode = it.second
			prefs.theme = newDarkMode
			true
		}
	}
	override fun cancelled(): Observable<Boolean> = cancelEvent
}
