/*
 * Calls the question screen makes to push its id, number, answer and flag changes.
 */
package tmg.drivingtutor.test.theory

interface TheoryTestQuestionVMInputs {

    fun answerSelected(answerId: String, isSelected: Boolean)

    fun flagged(flagged: Boolean)

    fun questionNumber(number: Int)

    fun sessionQuestionId(sessionQuestionId: String)

}
