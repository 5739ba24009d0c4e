/*
 * Declares the calls a screen uses to feed ResultVM: the session, a question to break down, and
 * the starred flag.
 */
package tmg.drivingtutor.results

interface ResultVMInputs {

	fun sessionId(sessionId: String)
	fun showAnswerBreakdown(sessionQuestionId: String)
	fun setStarred(starred: Boolean)
	fun initViews()
}
