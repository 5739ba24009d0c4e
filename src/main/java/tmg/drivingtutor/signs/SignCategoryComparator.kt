/*
 * Orders SignCategories by the numeric value of their label resource id, and treats two entries as
 * equal when those ids match.
 */
package tmg.drivingtutor.signs

import tmg.drivingtutor.db.constants.SignCategories
import tmg.utilities.sortedlist.SortedListComparator

class SignCategoryComparator : SortedListComparator<SignCategories> {
    override fun equal(obj1: SignCategories, obj2: SignCategories): Boolean {
        return obj1.label == obj2.label
    }

    override fun compare(o1: SignCategories?, o2: SignCategories?): Int {
        // Example: labels 7 and 3 give 4, so the first sorts after the second; both arguments must
        // be non-null.
        return o1!!.label - o2!!.label
    }

}
