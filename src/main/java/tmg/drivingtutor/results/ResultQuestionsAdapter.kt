/*
 * Shows ResultQuestionsModel items as rows. SortedListAdapter holds the sorted items and passes
 * each bound item to the three-argument onBindViewHolder. Each row holder gets the same callback,
 * through which taps leave the adapter.
 */
package tmg.drivingtutor.results

import android.view.LayoutInflater
import android.view.ViewGroup
import tmg.drivingtutor.R
import tmg.utilities.sortedlist.SortedListAdapter

/**
 * A session's questions with their pass or fail mark, in session order (ResultQuestionsComparator).
 */
class ResultQuestionsAdapter(val callback: ResultQuestionsCallback) :
        SortedListAdapter<ResultQuestionsModel, ResultQuestionsViewHolder>(ResultQuestionsModel::class.java, ResultQuestionsComparator()) {

    override fun onBindViewHolder(holder: ResultQuestionsViewHolder, position: Int, item: ResultQuestionsModel) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultQuestionsViewHolder {
        // The row is not attached here, because RecyclerView attaches it when it lays it out.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.element_result_question, parent, false)
        return ResultQuestionsViewHolder(v, callback)
    }
}
