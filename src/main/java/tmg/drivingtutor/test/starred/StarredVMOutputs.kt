/*
 * Declares the streams a view model exposes: a list of home result models and three boolean event
 * streams.
 */
package tmg.drivingtutor.test.starred

import io.reactivex.rxjava3.core.Observable
import tmg.drivingtutor.home.HomeResultSuperModel

interface StarredVMOutputs {
    fun sections(): Observable<List<HomeResultSuperModel>>
    fun sessionStarred(): Observable<Boolean>
    fun sessionDeleted(): Observable<Boolean>
    fun theoryTestSynced(): Observable<Boolean>
}
