package tmg.drivingtutor.hazard.review

import io.reactivex.rxjava3.core.Observable
import kotlin.Pair
import tmg.drivingtutor.db.constants.HazardLinks

/**
 * Paired outputs carry the disqualification result beside the value, so the view can show both
 * together. flags() keeps the set's own order; only isDisqualified sorts its copy.
 */
interface HazardReviewVMOutputs {

    /**
     * WHEN THE PERCENTAGE SCORE IS GIVEN
     *
     * @return the percentage score to display, paired with whether the user was disqualified
     */
    fun videoScore(): Observable<Pair<Int, Boolean>>

    /**
     * WHEN THE HAZARD LINK IS GIVEN
     *
     * @return the link that will be launched upon clicking the button
     */
    fun hazardLink(): Observable<HazardLinks>

    /**
     * WHEN THE NUMBER OF FLAGS ARE RETRIEVED
     *
     * @return the number of times the user clicked, paired with whether the user was disqualified
     */
    fun numberOfFlags(): Observable<Pair<Int, Boolean>>

    /**
     * THE STAMP TIMINGS
     *
     * @return a list of the timings at which each flag appeared
     */
    fun flags(): Observable<List<Long>>

    /**
     * WHEN DISQUALIFICATION OCCURS
     *
     * @return if the user flagged more than once within 500 milliseconds
     */
    fun isDisqualified(): Observable<Boolean>
}
