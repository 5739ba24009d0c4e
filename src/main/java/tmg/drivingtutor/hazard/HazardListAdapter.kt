/*
 * Shows HazardModel items as rows. SortedListAdapter keeps the items sorted and passes the item at
 * each position to the three-argument onBindViewHolder. Each row inflates element_hazard and
 * shares the single callback.
 */
package tmg.drivingtutor.hazard

import android.view.LayoutInflater
import android.view.ViewGroup
import tmg.drivingtutor.R
import tmg.drivingtutor.hazard.model.HazardModel
import tmg.utilities.sortedlist.SortedListAdapter

/**
 * Hazard clips in the order HazardListComparator defines, by id.
 */
class HazardListAdapter(val callback: HazardListCallback) :
        SortedListAdapter<HazardModel, HazardListViewHolder>(HazardModel::class.java, HazardListComparator()) {

    override fun onBindViewHolder(holder: HazardListViewHolder, position: Int, item: HazardModel) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HazardListViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.element_hazard, parent, false)
        return HazardListViewHolder(v, callback)
    }
}
