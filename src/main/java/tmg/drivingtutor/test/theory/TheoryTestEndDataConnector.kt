/*
 * Receives the flagged and incorrectly answered question counts that are pushed into the end
 * screen.
 */
package tmg.drivingtutor.test.theory

interface TheoryTestEndDataConnector {

    fun numberOfFlaggedQuestions(questions: Int)

    fun numberOfIncorrectlyAnsweredQuestions(questions: Int)

}
