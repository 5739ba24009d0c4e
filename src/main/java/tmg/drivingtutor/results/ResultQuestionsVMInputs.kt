/*
 * These are the inputs the results view model needs: the session and which answers to list.
 */
package tmg.drivingtutor.results

interface ResultQuestionsVMInputs {
    fun sessionId(sessionId: String)
    fun showCorrect(showCorrect: Boolean)
}
