/*
 * Callback reporting the id of a selected ShowTell entry.
 */
package tmg.drivingtutor.showmetellme

interface ShowTellCallback {
    fun showTellSelected(id:Int)
}
