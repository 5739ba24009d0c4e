/*
 * Shows one revision category as a row with its title and icon. Taps on the row's main layout go
 * to the callback with whichever category was bound last, so a recycled row reports its current
 * category.
 */
package tmg.drivingtutor.test.revision

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.QuestionCategories

class RevisionViewHolder(val callback: RevisionCallback, itemView: View) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {

    var tvTitle: TextView = itemView.findViewById<TextView>(R.id.tvTitle)
    var imgIcon: ImageView = itemView.findViewById<ImageView>(R.id.imgCategory)
    var llMain: LinearLayout = itemView.findViewById<LinearLayout>(R.id.llMain)

    /**
     * Set by bind(); a tap before any bind would throw, since this is lateinit.
     */
    lateinit var category: QuestionCategories

    init {
        llMain.setOnClickListener(this)
    }

    fun bind(category: QuestionCategories) {
        this.category = category

        // The label and icon are resource ids read from the category.
        tvTitle.setText(category.label)

        imgIcon.setImageResource(category.icon)
    }

    override fun onClick(p0: View?) {
        callback.clickedSection(category)
    }
}
