/*
 * Lets the choose-number list report a tapped button's number to its owner.
 */
package tmg.drivingtutor.test.plan

interface ChooseNumberOfQuestionsCallback {
    fun numberClicked(number: Int)
}
