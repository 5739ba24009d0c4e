/*
 * Declares the streams the dashboard screen subscribes to for navigation, page state, login and
 * database seeding. In DashboardVM most are backed by PublishSubjects, so subscribing after the
 * matching input call misses that event, while pageShown and showBookTheoryTest replay the current
 * page on subscribe.
 */
package tmg.drivingtutor.home.dashboard

import io.reactivex.rxjava3.core.Observable

import tmg.drivingtutor.firebase.models.UserModel
import tmg.drivingtutor.utils.Nilable

interface DashboardVMOutputs {
    fun bookNowClicked(): Observable<Unit>
    fun settingsClicked(): Observable<Unit>
    fun signInWithGoogleSuccess(): Observable<Unit>
    fun pageShown(): Observable<DashboardPage>
    fun showBookTheoryTest(): Observable<Boolean>
    fun loginAction(): Observable<Boolean>
    fun loginSynchronisationComplete(): Observable<Boolean>
    fun bookTheoryTest(): Observable<Unit>
    fun bookPracticalTest(): Observable<Unit>
    fun reminderTheoryTest(): Observable<Unit>
    fun reminderPracticalTest(): Observable<Unit>
    fun appUpdated(): Observable<Boolean>
    fun loggedIn(): Observable<Nilable<UserModel>>
    fun clickedLogin(): Observable<Boolean>
    fun successfullyLoggedOut(): Observable<Boolean>
}
