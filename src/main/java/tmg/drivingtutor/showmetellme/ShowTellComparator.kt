/*
 * Orders ShowTell items by ascending id and treats two items as equal when their ids match; null
 * arguments to compare throw.
 */
package tmg.drivingtutor.showmetellme

import tmg.drivingtutor.db.constants.ShowTell
import tmg.utilities.sortedlist.SortedListComparator

class ShowTellComparator: SortedListComparator<ShowTell> {
    override fun equal(obj1: ShowTell, obj2: ShowTell): Boolean  = obj1.id == obj2.id
    override fun compare(o1: ShowTell?, o2: ShowTell?): Int  = o1!!.id - o2!!.id
}
