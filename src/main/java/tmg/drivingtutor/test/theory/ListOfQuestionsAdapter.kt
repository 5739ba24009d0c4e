package tmg.drivingtutor.test.theory

import android.view.LayoutInflater
import android.view.ViewGroup
import tmg.drivingtutor.R
import tmg.utilities.sortedlist.SortedListAdapter

/**
 * Question numbers (flagged ones, or ones with the wrong number of answers), by index
 * (ListOfQuestionsComparator); a tap reports the index.
 */
class ListOfQuestionsAdapter(val callback: ListOfQuestionsCallback) :
        SortedListAdapter<ListOfQuestionsItem, ListOfQuestionsViewHolder>(ListOfQuestionsItem::class.java, ListOfQuestionsComparator()) {

    override fun onBindViewHolder(holder: ListOfQuestionsViewHolder, position: Int, item: ListOfQuestionsItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListOfQuestionsViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.element_list_of_questions, parent, false)
        return ListOfQuestionsViewHolder(v, callback)
    }
}
