/*
 * Sorts question items by ascending index and counts items with equal indexes as the same entry.
 */
package tmg.drivingtutor.test.theory

import tmg.utilities.sortedlist.SortedListComparator

class ListOfQuestionsComparator: SortedListComparator<ListOfQuestionsItem> {

    override fun compare(o1: ListOfQuestionsItem?, o2: ListOfQuestionsItem?): Int {
        // For example, indexes 2 and 5 give -3, so index 2 sorts first.
        return o1!!.index - o2!!.index
    }

    override fun equal(obj1: ListOfQuestionsItem, obj2: ListOfQuestionsItem): Boolean {
        return obj1.index == obj2.index
    }

}
