/*
 * Commands a theory test screen can send to its view model, covering session start, page
 * navigation, dialogs, finishing and timing.
 */
package tmg.drivingtutor.test

interface TheoryTestVMInputs {
    fun startSession(sessionId: String)
    fun startNewSession(numberOfQuestions: Int, categories: List<String>, timing: Boolean)
    fun goToNextPage()
    fun goToPreviousPage()
    fun showFlaggedDialog()
    fun showUnansweredDialog()

    fun goToPage(value: Int)
    fun userFinished()
    fun markSessionSubmitted()
    fun enableTiming(timing: Boolean)
}
