/*
 * Lets a progress view tell its owner its animation finished.
 */
package tmg.drivingtutor.utils.views

interface CorrectPercentProgressViewCallback {
    fun animationFinished()
}
