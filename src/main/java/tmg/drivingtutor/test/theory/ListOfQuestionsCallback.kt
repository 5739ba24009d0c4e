/*
 * Receives the index of the question whose row was tapped.
 */
package tmg.drivingtutor.test.theory

interface ListOfQuestionsCallback {

    fun questionClicked(index: Int)

}
