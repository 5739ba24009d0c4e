/*
 * Shows one sign image row with its picture and name. It keeps the bound SignImage so that a tap
 * on the row container reports it to SignCallback together with the icon view.
 */
package tmg.drivingtutor.signs

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.SignImage

class SignViewHolder(val view: View, private val callback: SignCallback) : RecyclerView.ViewHolder(view), View.OnClickListener {

    val cvMain: LinearLayout = itemView.findViewById(R.id.cvMain)
    val imgIcon: ImageView = itemView.findViewById(R.id.imgIcon)
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    /**
     * Set only by bind, so a row must be bound before a click is handled.
     */
    var sign: SignImage? = null


    init {
        cvMain.setOnClickListener(this)
    }

    fun bind(model: SignImage) {
        imgIcon.setImageResource(model.img)
        tvTitle.setText(model.name)
        sign = model
    }

    override fun onClick(v: View?) {
        // Passes imgIcon as the view, not the tapped container v.
        callback.imageSelected(sign!!, imgIcon)
    }

}
