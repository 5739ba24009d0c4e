/*
 * Holds one flag's clip time and its drop-in animation progress.
 */
package tmg.drivingtutor.utils.views

class FlagViewItem(val id: Int, val atMillis: Long) {

    var enterancePercentage: Float = 0f

}
