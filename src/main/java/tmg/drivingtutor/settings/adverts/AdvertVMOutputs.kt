/*
 * Streams AdvertVM exposes to the dialog for the selection, no-ads availability, save and cancel.
 */
package tmg.drivingtutor.settings.adverts

import io.reactivex.rxjava3.core.Observable
import tmg.drivingtutor.utils.AdvertTypes

interface AdvertVMOutputs {
    fun optionSelected(): Observable<AdvertTypes>

    fun noAdsEnabled(): Observable<Boolean>

    fun saved(): Observable<Boolean>

    fun cancelled(): Observable<Boolean>
}
