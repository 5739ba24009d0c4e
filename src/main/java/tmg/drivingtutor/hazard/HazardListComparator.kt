/*
 * Orders hazard models by ascending id, and treats two models as equal when their ids match.
 */
package tmg.drivingtutor.hazard

import tmg.drivingtutor.hazard.model.HazardModel
import tmg.utilities.sortedlist.SortedListComparator

class  HazardListComparator() : SortedListComparator<HazardModel> {
    override fun equal(obj1: HazardModel, obj2: HazardModel): Boolean {
        return obj1.id == obj2.id
    }

    override fun compare(o1: HazardModel?, o2: HazardModel?): Int {
        // For ids 3 and 7 this gives -4, so 3 sorts first.
        return (o1!!.id - o2!!.id)
    }
}
