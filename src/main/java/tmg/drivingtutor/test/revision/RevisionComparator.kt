/*
 * Orders question categories by key and treats two as equal when their keys match. compare()
 * throws on a null argument because of the non-null assertions.
 */
package tmg.drivingtutor.test.revision

import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.utilities.sortedlist.SortedListComparator

class RevisionComparator : SortedListComparator<QuestionCategories> {

    override fun compare(o1: QuestionCategories?, o2: QuestionCategories?): Int =
        o1!!.key.compareTo(o2!!.key)

    override fun equal(obj1: QuestionCategories, obj2: QuestionCategories): Boolean = obj1.key == obj2.key
}
