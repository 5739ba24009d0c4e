/*
 * Lets a result row report which session question the user tapped.
 */
package tmg.drivingtutor.results

interface ResultQuestionsCallback {
    fun resultClicked(sessionQuestionId: String)
}
