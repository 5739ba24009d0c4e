/*
 * Shows one sign category row with its icon and title. It keeps the bound category so that a tap
 * on the row container forwards it to SignsCategoryCallback.
 */
package tmg.drivingtutor.signs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.SignCategories

class SignCategoryViewHolder(val view: View, private val callback: SignsCategoryCallback) : RecyclerView.ViewHolder(view), View.OnClickListener {

    val cvMain: ConstraintLayout = itemView.findViewById(R.id.cvMain)
    val imgIcon: ImageView = itemView.findViewById(R.id.imgIcon)
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    /**
     * Set only by bind, so bind must run before onClick, which asserts it is non-null.
     */
    var sign: SignCategories? = null


    init {
        cvMain.setOnClickListener(this)
    }

    fun bind(model: SignCategories) {
        // label and icon are resource ids, resolved by the TextView and ImageView.
        tvTitle.setText(model.label)
        imgIcon.setImageResource(model.icon)
        sign = model
    }

    override fun onClick(v: View?) {
        callback.categorySelected(sign!!)
    }

}
