/*
 * Feeds a RecyclerView from a sorted list that mixes date header rows and result rows.
 * getItemViewType maps each item's isHeader flag to view type 0 or 1, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the holder and item back to the same pairing, so
 * all three must keep the same 0/1 mapping or the casts fail.
 */
package tmg.drivingtutor.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R
import tmg.utilities.sortedlist.SortedListAdapter

class HomeAdapter(val callback: HomeCallback) : SortedListAdapter<HomeResultSuperModel, RecyclerView.ViewHolder>(HomeResultSuperModel::class.java, HomeComparator()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: HomeResultSuperModel) {
        if (item.isHeader) {
            (holder as HomeResultHeaderViewHolder).bind(item.date)
        } else {
            (holder as HomeResultViewHolder).bind(item as HomeResultModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 is a date header, anything else a result row
        return when (viewType) {
            0 -> {
                HomeResultHeaderViewHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.element_home_header, parent, false)
                )
            }
            else -> {
                HomeResultViewHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.element_home_result, parent, false), callback)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The !! throws if get returns null for this position.
        val item = get(position)!!

        return if (item.isHeader) 0
        else 1
    }

}
