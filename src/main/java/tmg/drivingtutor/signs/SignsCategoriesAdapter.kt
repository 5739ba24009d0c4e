/*
 * Shows SignCategories items as rows. SortedListAdapter supplies the item at each position,
 * already in comparator order, to the three-argument bind. Each holder inflates
 * element_sign_category and receives the single callback.
 */
package tmg.drivingtutor.signs

import android.view.LayoutInflater
import android.view.ViewGroup
import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.SignCategories
import tmg.utilities.sortedlist.SortedListAdapter

/**
 * Sign categories in the order SignCategoryComparator defines, by the label's resource id.
 */
class SignsCategoriesAdapter(val callback: SignsCategoryCallback) :
        SortedListAdapter<SignCategories, SignCategoryViewHolder>(SignCategories::class.java, SignCategoryComparator()) {

    override fun onBindViewHolder(holder: SignCategoryViewHolder, position: Int, item: SignCategories) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignCategoryViewHolder {
        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // params.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.element_sign_category, parent, false)
        return SignCategoryViewHolder(v, callback)
    }
}
