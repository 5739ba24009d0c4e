/*
 * One finished test as a home list entry, typed RESULT.
 */
package tmg.drivingtutor.home

import java.util.Date

class HomeResultModel(
        val id: String,
        val sessionId: String,
        val score: Int,
        val total: Int,
        dateCompleted: Long,
        val timeTakenSeconds: Int,
        val numberFlagged: Int,
        val isStarred: Boolean
) : HomeResultSuperModel(Date(dateCompleted), "RESULT") {

    fun getPercentage(): Int {
        // Float division, then truncation: 2 of 3 gives 66.66, which becomes 66.
        return ((score.toFloat()/total.toFloat())*100).toInt()
    }
}
