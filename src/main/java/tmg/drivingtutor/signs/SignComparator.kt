/*
 * Orders SignImage entries by the numeric value of their name resource id, and treats entries with
 * equal names as the same item.
 */
package tmg.drivingtutor.signs

import tmg.drivingtutor.db.constants.SignImage
import tmg.utilities.sortedlist.SortedListComparator

class SignComparator : SortedListComparator<SignImage> {
    override fun equal(obj1: SignImage, obj2: SignImage): Boolean {
        return (obj1.name == obj2.name)
    }

    override fun compare(o1: SignImage?, o2: SignImage?): Int {
        return o1!!.name - o2!!.name
    }

}
