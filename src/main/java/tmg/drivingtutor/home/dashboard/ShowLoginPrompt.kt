/*
 * Declares one callback for whatever can show a login box.
 */
package tmg.drivingtutor.home.dashboard

interface ShowLoginPrompt {
    fun showLoginBox()
}
