/*
 * Binds one selectable question-category row in a RecyclerView and reports taps on it. bind()
 * copies the model's category and selection into fields, then styles the row as selected or
 * unselected, using the dark-mode flag for the unselected text colour. A tap on the main layout
 * asks the callback to flip the selection by passing the opposite of the bound state; the row
 * never restyles itself on click, so its look changes only when bind() runs again with a new
 * model.
 */
package tmg.drivingtutor.test.plan

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.QuestionCategories

class SelectCategoriesViewHolder(itemView: View, val callback: SelectCategoriesCallback, val isDarkMode: Boolean): RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val main: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rlMain)
    private val tvAnswer: TextView = itemView.findViewById<TextView>(R.id.tvAnswer)
    private val imgCheckbox: ImageView = itemView.findViewById<ImageView>(R.id.imgCheckbox)

    private var isSelected: Boolean = false
    /**
     * Set by bind(); a click before the first bind would throw, since this is lateinit.
     */
    private lateinit var category: QuestionCategories

    init {
        main.setOnClickListener(this)
    }

    fun bind(model: SelectCategoriesModel){
        this.category = model.category
        this.isSelected = model.isSelected
        tvAnswer.text = itemView.context.getString(model.category.label)


        if(isSelected) {
            tvAnswer.setTextColor(ContextCompat.getColor(itemView.context, R.color.control_button))
            imgCheckbox.visibility = View.VISIBLE
            main.setBackgroundResource(R.drawable.theory_test_answer_selected)
        } else {
            tvAnswer.setTextColor(ContextCompat.getColor(itemView.context, if (isDarkMode) R.color.text_light else R.color.text_dark))
            imgCheckbox.visibility = View.INVISIBLE
            // Resource 0 clears the background, so a recycled row drops the selected drawable from
            // its previous binding.
            main.setBackgroundResource(0)
        }
    }

    override fun onClick(p0: View?) {
        callback.categorySelect(category, !isSelected)
    }
}
