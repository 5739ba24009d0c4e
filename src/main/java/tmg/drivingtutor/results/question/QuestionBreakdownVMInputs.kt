/*
 * Calls a screen makes into the breakdown view model.
 */
package tmg.drivingtutor.results.question

interface QuestionBreakdownVMInputs {
    fun initViews()
    fun session(sessionQuestionId: String)
}
