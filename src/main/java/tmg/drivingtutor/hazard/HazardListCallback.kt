/*
 * Lets a list row report which hazard id the user tapped.
 */
package tmg.drivingtutor.hazard

interface HazardListCallback {
    fun hazardClicked(id: Int)
}
