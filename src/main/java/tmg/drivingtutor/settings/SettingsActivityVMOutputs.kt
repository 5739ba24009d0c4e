/*
 * Settings streams; each does its clearing or sign-out work only while subscribed, per event
 * received.
 */
package tmg.drivingtutor.settings

import io.reactivex.rxjava3.core.Observable

interface SettingsActivityVMOutputs {
    fun theoryTestsDeletes(): Observable<Boolean>
    fun theoryTestsStarred(): Observable<Boolean>
    fun hazardDeletes(): Observable<Boolean>
    fun logoutUser(): Observable<Boolean>
    fun requestAccountDelete(): Observable<Boolean>
    fun accountDeleted(): Observable<Boolean>
}
