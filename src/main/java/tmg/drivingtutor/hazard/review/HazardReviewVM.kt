/*
 * Turns the pushed score, hazard id and flag timings into display streams for a hazard perception
 * review. Each input method pushes onto its own BehaviorSubject, which replays its latest value to
 * subscribers that join later. The flag timings feed the flag list, the flag count and the
 * disqualification check. That check is then paired with both the score and the flag count.
 */
package tmg.drivingtutor.hazard.review

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlin.Pair
import tmg.drivingtutor.db.constants.HazardLinks
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.utilities.extensions.combineWithPair

class HazardReviewVM : BaseViewModel(), HazardReviewVMInputs, HazardReviewVMOutputs {

    var scoreEvent: BehaviorSubject<Int> = BehaviorSubject.create()
    var hazardIdEvent: BehaviorSubject<Int> = BehaviorSubject.create()
    var flagsEvent: BehaviorSubject<Set<Long>> = BehaviorSubject.create()

    var inputs: HazardReviewVMInputs = this
    var outputs: HazardReviewVMOutputs = this

    override fun score(score: Int) = scoreEvent.onNext(score)

    override fun hazardId(hazardId: Int) = hazardIdEvent.onNext(hazardId)

    override fun flags(flags: Set<Long>) = flagsEvent.onNext(flags)

    override fun videoScore(): Observable<Pair<Int, Boolean>> = scoreEvent.combineWithPair(isDisqualified())

    override fun initViews() {
        //do nothing
    }

    override fun hazardLink(): Observable<HazardLinks> = hazardIdEvent.map { HazardLinks.getById(it) }

    override fun numberOfFlags(): Observable<Pair<Int, Boolean>> =
        flagsEvent.map(Set<Long>::size).combineWithPair(isDisqualified())

    override fun flags(): Observable<List<Long>> = flagsEvent.map(Set<Long>::toList)

    /**
     * Sorting puts neighbouring taps side by side, so only adjacent gaps need checking; for
     * example, {3000, 1000, 1400} sorts to 1000, 1400, 3000, and the 400 gap gives true.
     */
    override fun isDisqualified(): Observable<Boolean> = flagsEvent.map {
        with(it.sorted()) {
            forEachIndexed { index, _ ->
                if (index < lastIndex && get(index + 1) - get(index) < 500) {
                    return@map true
                }
            }
            // Reached when no gap is under 500, including for an empty or single-flag set.
            return@map false
        }
    }
}
