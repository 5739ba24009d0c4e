/*
 * Orders home entries newest first with each day's header before its results, and detects changed
 * entries.
 */
package tmg.drivingtutor.home

import tmg.utilities.extensions.toFormatDDMMYYYY
import tmg.utilities.sortedlist.SortedListComparator

class HomeComparator : SortedListComparator<HomeResultSuperModel> {

    override fun equal(obj1: HomeResultSuperModel, obj2: HomeResultSuperModel): Boolean {
        // Two results are equal only with matching id and star flag; any other pairing compares
        // type and exact time.
        return if (obj1.isHeader == obj2.isHeader && !obj1.isHeader) {
            (obj1 as HomeResultModel).id == (obj2 as HomeResultModel).id && obj1.isStarred == obj2.isStarred
        } else {
            obj1.type == obj2.type && obj1.date.time == obj2.date.time
        }
    }

    override fun compare(o1: HomeResultSuperModel?, o2: HomeResultSuperModel?): Int {
        o1!!
        o2!!
        if (o1.date.toFormatDDMMYYYY() == o2.date.toFormatDDMMYYYY()) {
            return when {
                // Same day but different type puts the header first whatever its time; the same
                // type falls back to newest first.
                o1.type != o2.type -> if (o1.isHeader) -1 else 1
                else -> o2.date.compareTo(o1.date)
            }
        }
        return o2.date.compareTo(o1.date)
    }

}
