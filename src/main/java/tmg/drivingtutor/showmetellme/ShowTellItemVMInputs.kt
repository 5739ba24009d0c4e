/*
 * Item view model inputs: setup and selecting which entry to show.
 */
package tmg.drivingtutor.showmetellme

interface ShowTellItemVMInputs {
    fun initViews()
    fun showTellId(id: Int)
}
