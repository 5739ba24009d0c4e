/*
 * Subclasses supply the item class and a comparator. The items sit in a SortedList whose
 * SortedListAdapterCallback sends insert, remove, move and change notices straight to this
 * adapter. Subclasses bind rows through the three-argument onBindViewHolder, which receives the
 * item at each position.
 */
package tmg.utilities.sortedlist

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback

/**
 * RecyclerView adapter over a SortedList kept in the order of [comparator].
 */
abstract class SortedListAdapter<T, VH : RecyclerView.ViewHolder>(
        clazz: Class<T>,
        private val comparator: SortedListComparator<T>
) : RecyclerView.Adapter<VH>() {

    private val items: SortedList<T> = SortedList(clazz, object : SortedListAdapterCallback<T>(this) {
        override fun compare(o1: T, o2: T): Int = comparator.compare(o1, o2)

        // Items whose equals returns true count as unchanged, so their rows are not rebound.
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

        // comparator.equal decides whether two entries are the same item, so an update shows as a
        // change or a move and not as a removal plus an insert.
        override fun areItemsTheSame(item1: T, item2: T): Boolean = comparator.equal(item1, item2)
    })

    abstract fun onBindViewHolder(holder: VH, position: Int, item: T)

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolder(holder, position, items.get(position))
    }

    override fun getItemCount(): Int = items.size()

    fun get(position: Int): T? = items.get(position)

    /**
     * Replaces the contents with [list], notifying only the rows that changed.
     */
    fun replaceAll(list: List<T>) {
        // SortedList sorts the new list with the comparator and works out the differences against
        // the current contents.
        items.replaceAll(list)
    }
}
