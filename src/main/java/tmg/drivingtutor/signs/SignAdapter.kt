/*
 * Feeds SignImage items into a sorted list adapter ordered by SignComparator. It inflates
 * element_sign rows into SignViewHolder instances, and each one shares the same SignCallback, so a
 * tap on any row reaches the adapter's owner.
 */
package tmg.drivingtutor.signs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.SignImage
import tmg.utilities.sortedlist.SortedListAdapter

class SignAdapter(val context: Context, val callback: SignCallback) :
        SortedListAdapter<SignImage, SignViewHolder>(SignImage::class.java, SignComparator()) {

    override fun onBindViewHolder(holder: SignViewHolder, position: Int, item: SignImage) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignViewHolder {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.element_sign, parent, false)
        return SignViewHolder(v, callback)
    }


}
