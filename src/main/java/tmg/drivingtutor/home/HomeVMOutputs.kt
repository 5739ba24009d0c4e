/*
 * Streams the home screen observes: the grouped session list and Boolean star, delete and sync
 * results.
 */
package tmg.drivingtutor.home

import io.reactivex.rxjava3.core.Observable

interface HomeVMOutputs {
    fun previousTests(): Observable<List<HomeResultSuperModel>>
    fun sessionStarred(): Observable<Boolean>
    fun sessionDeleted(): Observable<Boolean>
    fun theoryTestsUpdated():Observable<Boolean>
}
