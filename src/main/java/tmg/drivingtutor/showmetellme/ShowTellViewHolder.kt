/*
 * Binds one ShowTell entry to a list row and reports taps: bind sets the show or tell label, icon
 * and title and stores the entry's id, and a tap on cvMain sends that id to the callback.
 */
package tmg.drivingtutor.showmetellme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.ShowTell

class ShowTellViewHolder(val view: View, private val callback: ShowTellCallback) : RecyclerView.ViewHolder(view), View.OnClickListener {
    /**
     * Null until bind runs; the click handler relies on it being set.
     */
    var id: Int? = null
    val cvMain = itemView.findViewById<ConstraintLayout>(R.id.cvMain)
    val tvShowTell = itemView.findViewById<TextView>(R.id.tvShowTell)
    val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
    val imgIcon = itemView.findViewById<ImageView>(R.id.imgIcon)

    init {
        cvMain.setOnClickListener(this)
    }

    fun bind(model: ShowTell) {

        if (model.isShow) {
            tvShowTell.setText(R.string.show_me)
            imgIcon.setBackgroundResource(R.drawable.show_tell_box_show)
            imgIcon.setImageResource(R.drawable.ic_showtell_show)

        } else {
            tvShowTell.setText(R.string.tell_me)
            imgIcon.setBackgroundResource(R.drawable.show_tell_box_tell)
            imgIcon.setImageResource(R.drawable.ic_showtell_tell)
        }

        // question is a string resource id, so setText resolves the text.
        tvTitle.setText(model.question)
        id = model.id
    }

    override fun onClick(v: View?) {
        callback.showTellSelected(id!!)
    }
}
