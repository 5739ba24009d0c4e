/*
 * Declares the single trigger that makes the view model publish the hazard links.
 */
package tmg.drivingtutor.hazard

interface HazardListVMInputs {
    fun initViews()
}
