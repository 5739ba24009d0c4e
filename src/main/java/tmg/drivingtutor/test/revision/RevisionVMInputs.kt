/*
 * Input side of the revision view model: one view-setup call.
 */
package tmg.drivingtutor.test.revision

interface RevisionVMInputs {
    fun initViews()
}
