/*
 * Declares setters for the end screen's incorrect and flagged question counts, plus a view setup
 * hook.
 */
package tmg.drivingtutor.test.theory

interface TheoryTestEndVMInputs {
    fun initViews()
    fun questionsAreIncorrect(questions: Int)
    fun questionsAreFlagged(questions: Int)
}
