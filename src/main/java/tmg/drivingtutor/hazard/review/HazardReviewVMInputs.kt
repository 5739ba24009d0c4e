package tmg.drivingtutor.hazard.review

/**
 * Each call replaces the previous value. The flag timings also feed the 500 millisecond
 * disqualification check.
 */
interface HazardReviewVMInputs {

    /**
     * BE NOTIFIED OF HAZARD PERCEPTION SCORE
     *
     * @param score the final percentage score from hazard perception
     */
    fun score(score: Int)

    /**
     * BE NOTIFIED OF HAZARD PERCEPTION HAZARD LINK
     *
     * @param hazardId the ID of the hazard link to go to
     */
    fun hazardId(hazardId: Int)

    /**
     * BE NOTIFIED OF FLAGGED INSTANCES
     *
     * @param flags the timings at which the user clicked on the video
     */
    fun flags(flags: Set<Long>)

    /**
     * ON CREATE
     *
     * initialise any data being passed into the view model
     */
    fun initViews()
}
