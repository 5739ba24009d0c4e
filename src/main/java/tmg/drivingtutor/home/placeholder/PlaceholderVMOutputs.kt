/*
 * Streams the placeholder screen observes: sign-in events, theory-test updates and a login label
 * resource id.
 */
package tmg.drivingtutor.home.placeholder

import io.reactivex.rxjava3.core.Observable

interface PlaceholderVMOutputs {
    fun getSignInClicked(): Observable<Unit>
    fun showTheoryTestsPrompt(): Observable<Boolean>
    fun theoryTestSynced(): Observable<Boolean>
    fun loginButtonText(): Observable<Int>
}
