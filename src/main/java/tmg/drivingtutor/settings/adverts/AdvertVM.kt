/*
 * Holds the advert choice for the settings dialog as Rx streams: input methods push into subjects,
 * and output methods expose those subjects or streams mapped from them. viewDidLoad seeds the
 * selection from PrefsManager and select replaces it. Only a save event, paired with the latest
 * selection, writes the choice back to prefs. A no-ads tap from a user who has not purchased goes
 * through a tap counter, and the stream mapped from that counter also sets the noAdsMultipleClick
 * flag in prefs.
 */
package tmg.drivingtutor.settings.adverts

import android.content.Context
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.utils.AdvertTypes
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.utilities.extensions.withLatest

class AdvertVM constructor(
        val prefs: PrefsManager
) : BaseViewModel(), AdvertVMInputs, AdvertVMOutputs {

    /**
     * This is a BehaviorSubject so that later subscribers, and the save pairing, receive the
     * current choice.
     */
    var selectionEvent: BehaviorSubject<AdvertTypes> = BehaviorSubject.create()
    var saveEvent: PublishSubject<Boolean> = PublishSubject.create()
    var cancelEvent: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Counts no-ads taps; it starts at 0.
     */
    var disableAdsClickEvent: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

    /**
     * Set by viewDidLoad; reading it before that call throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    /**
     * inputs and outputs are this same object, seen through its two interfaces.
     */
    var inputs: AdvertVMInputs = this
    var outputs: AdvertVMOutputs = this

    override fun viewDidLoad(context: Context) {
        applicationContext = context

        val selectedType = prefs.advertType
        selectionEvent.onNext(selectedType)
    }

    override fun select(advertType: AdvertTypes) {
        // Count taps on the no-ads option and only select it once the count reaches the threshold
        if (advertType == AdvertTypes.NO_ADS && !prefs.isPurchased && !prefs.noAdsMultipleClick) {
            // Example: starting from the default of 0, the first tap gives a currentCount of 1.
            val currentCount = (disableAdsClickEvent.value ?: 0) + 1
            if (currentCount >= 0) {
                selectionEvent.onNext(advertType)
            }
            disableAdsClickEvent.onNext(currentCount)
        } else {
            selectionEvent.onNext(advertType)
        }
    }

    override fun clickSave() {
        saveEvent.onNext(true)
    }

    override fun clickCancel() {
        cancelEvent.onNext(true)
    }

    //outputs
    override fun optionSelected(): Observable<AdvertTypes> = selectionEvent

    override fun noAdsEnabled(): Observable<Boolean> {
        // Starting from the default of 0, the test 0 >= 0 is true, so noAdsMultipleClick is
        // written as soon as something subscribes.
        return disableAdsClickEvent
                .map { it >= 0 }
                .map { enabled ->
                    if (enabled) {
                        prefs.noAdsMultipleClick = true
                    }

                    enabled || prefs.isPurchased || prefs.noAdsMultipleClick
                }
    }

    override fun saved(): Observable<Boolean> {
        return saveObservable
                .map { true }
    }

    override fun cancelled(): Observable<Boolean> = cancelEvent

    //transformers
    var saveObservable: Observable<AdvertTypes> = saveEvent
            .withLatest(selectionEvent)
            .map {
                // it.second is the selection taken from selectionEvent; the prefs write happens
                // inside map, so it runs once for each save and each subscriber.
                prefs.advertType = it.second
                it.second
            }
}
