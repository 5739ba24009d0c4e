/*
 * Declares the streams the list screen observes: hazard models and the update result.
 */
package tmg.drivingtutor.hazard

import io.reactivex.rxjava3.core.Observable
import tmg.drivingtutor.hazard.model.HazardModel

interface HazardListVMOutputs {
    fun hazardVideos(): Observable<List<HazardModel>>

    fun hazardPerceptionUpdated(): Observable<Boolean>
}
