/*
 * Lets the host screen open the answer for a tapped session question.
 */
package tmg.drivingtutor.results

interface ResultAnswerSelectedCallback {
    fun showAnswer(id: String)
}
