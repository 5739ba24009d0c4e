/*
 * Declares a single hook for launching a given ShowTell item.
 */
package tmg.drivingtutor.showmetellme

import tmg.drivingtutor.db.constants.ShowTell

interface ShowTellDashboardDataConnector {
    fun launchShowTell(showTell: ShowTell)
}
