/*
 * Streams the hazard video view observes: title, flags, progress, length, start and the scored,
 * saved submission.
 */
package tmg.drivingtutor.hazard.view

import io.reactivex.rxjava3.core.Observable

interface HazardVideoVMOutputs {
    fun videoName(): Observable<String>
    fun flagAdded(): Observable<Long>
    fun videoProgress(): Observable<Long>
    fun videoTotal(): Observable<Long>
    fun videoSubmitted(): Observable<VideoSubmitted>
    fun videoStart(): Observable<Boolean>
}
