/*
 * Sorts result rows by ascending order index and treats rows that share an id as the same item.
 */
package tmg.drivingtutor.results

import tmg.utilities.sortedlist.SortedListComparator

class ResultQuestionsComparator : SortedListComparator<ResultQuestionsModel> {

    override fun equal(obj1: ResultQuestionsModel, obj2: ResultQuestionsModel): Boolean =
            obj1.id == obj2.id

    override fun compare(o1: ResultQuestionsModel?, o2: ResultQuestionsModel?): Int =
            o1!!.order - o2!!.order
}
