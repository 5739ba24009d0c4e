/*
 * Orders QuestionDB items by title for a sorted list, matching identity by QuestionId.
 */
package tmg.drivingtutor.test.all

import tmg.drivingtutor.db.models.QuestionDB
import tmg.utilities.sortedlist.SortedListComparator

class TheoryTestAllComparator: SortedListComparator<QuestionDB> {
    override fun compare(o1: QuestionDB?, o2: QuestionDB?): Int {
        return if(o1 != null && o2 != null){
            o1.QuestionTitle!!.compareTo(o2.QuestionTitle!!)
        } else{
            // A null on either side compares as equal, giving it no fixed position.
            0
        }
    }

    override fun equal(obj1: QuestionDB, obj2: QuestionDB): Boolean {
        return obj1.QuestionId == obj2.QuestionId
    }
}
