/*
 * Lets the timer view's owner hear when the countdown runs out.
 */
package tmg.drivingtutor.utils.views

interface TheoryTestTimerProgressViewCallback {
    fun timeExpired()
}
