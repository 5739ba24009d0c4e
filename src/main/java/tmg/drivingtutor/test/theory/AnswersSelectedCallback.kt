/*
 * Receives an answer's id together with the selection state it should switch to.
 */
package tmg.drivingtutor.test.theory

interface AnswersSelectedCallback {

    fun answerUpdated(answerId: String, isSelected: Boolean)

}
