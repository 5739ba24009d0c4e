/*
 * Base list entry; the exact type string HEADER marks a header.
 */
package tmg.drivingtutor.home

import java.util.Date

open class HomeResultSuperModel(
        val date: Date,
        val type: String
) {

    val isHeader: Boolean
        get() = type == "HEADER"
}
