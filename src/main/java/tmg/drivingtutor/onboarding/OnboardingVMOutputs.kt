/*
 * Streams the screen observes: the page to show, and completion events.
 */
package tmg.drivingtutor.onboarding

import io.reactivex.rxjava3.core.Observable

interface OnboardingVMOutputs {
    fun goToPage(): Observable<Int>
    fun finished(): Observable<Boolean>
}
