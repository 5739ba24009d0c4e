/*
 * Shows QuestionCategories items as rows. SortedListAdapter keeps them in comparator order and
 * binds the item at each position. Unlike the other adapters, this one passes the callback to
 * RevisionViewHolder before the view.
 */
package tmg.drivingtutor.test.revision

import android.view.LayoutInflater
import android.view.ViewGroup
import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.utilities.sortedlist.SortedListAdapter

/**
 * Question categories to revise, in the order RevisionComparator defines, by key.
 */
class RevisionAdapter(val callback: RevisionCallback) :
        SortedListAdapter<QuestionCategories, RevisionViewHolder>(QuestionCategories::class.java, RevisionComparator()) {

    override fun onBindViewHolder(holder: RevisionViewHolder, position: Int, item: QuestionCategories) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RevisionViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.element_revision, parent, false)
        // The arguments are in callback-then-view order to match RevisionViewHolder's constructor.
        return RevisionViewHolder(callback, v)
    }
}
