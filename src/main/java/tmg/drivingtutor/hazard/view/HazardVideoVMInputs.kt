/*
 * Calls the hazard video view makes into its view model: setup, video timing, flag taps and
 * finish.
 */
package tmg.drivingtutor.hazard.view

interface HazardVideoVMInputs {
    fun loadHazardVideoId(id: Int)
    fun addFlag()
    fun setVideoTotalTime(totalTimeMillis: Long)
    fun setVideoProgress(progressMillis: Long)
    fun startedAt(timestamp: Long)
    fun finished()
    fun start()
    fun initViews()
}
