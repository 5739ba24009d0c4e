/*
 * Keeps the current page in a BehaviorSubject that starts at 0. Inputs push new page numbers into
 * it. Outputs split that one stream into page numbers to show and a completion signal at 5. The
 * view model exposes itself through inputs and outputs.
 */
package tmg.drivingtutor.onboarding

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import tmg.drivingtutor.utils.base.BaseViewModel

class OnboardingVM : BaseViewModel(), OnboardingVMInputs, OnboardingVMOutputs {

    var inputs: OnboardingVMInputs = this
    var outputs: OnboardingVMOutputs = this

    /**
     * The default value keeps value non-null for the !! reads, and new subscribers get the latest
     * page at once.
     */
    var pageEvent: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

    override fun nextPage() {
        // There are no bounds: from page 4 this emits 5, which ends onboarding. A prevPage at 0
        // would give -1, but the activity hides Previous there.
        pageEvent.onNext(pageEvent.value!!.plus(1))
    }

    override fun prevPage() {
        pageEvent.onNext(pageEvent.value!!.minus(1))
    }

    override fun goToPage(page: Int) {
        pageEvent.onNext(page)
    }

    // Page 5 is one past the last page and signals that onboarding is done
    override fun goToPage(): Observable<Int> =
            pageEvent
                    .filter { it != 5 }

    /**
     * Each 5 in the page stream becomes one true.
     */
    override fun finished(): Observable<Boolean> =
            pageEvent
                    .filter { it == 5 }
                    .map { true }
}
