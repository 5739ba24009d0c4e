/*
 * A date header entry, recognised by its HEADER type string.
 */
package tmg.drivingtutor.home

import java.util.Date

class HomeHeaderModel(
        dateCompleted: Long
) : HomeResultSuperModel(Date(dateCompleted), "HEADER")
