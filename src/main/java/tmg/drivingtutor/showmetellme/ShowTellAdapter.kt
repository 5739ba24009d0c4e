/*
 * Shows ShowTell items as rows. The base SortedListAdapter keeps them sorted and hands the item at
 * each position to holder.bind. Every row is built from element_show_tell with the shared
 * callback.
 */
package tmg.drivingtutor.showmetellme

import android.view.LayoutInflater
import android.view.ViewGroup
import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.ShowTell
import tmg.utilities.sortedlist.SortedListAdapter

/**
 * Show me, tell me questions in the order ShowTellComparator defines, by id.
 */
class ShowTellAdapter(val callback: ShowTellCallback) :
        SortedListAdapter<ShowTell, ShowTellViewHolder>(ShowTell::class.java, ShowTellComparator()) {

    override fun onBindViewHolder(holder: ShowTellViewHolder, position: Int, item: ShowTell) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowTellViewHolder {
        // Passing false keeps the inflater from adding the row to parent, which RecyclerView does
        // itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.element_show_tell, parent, false)
        return ShowTellViewHolder(v, callback)
    }
}
