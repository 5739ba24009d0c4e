/*
 * Binds one hazard model to a list row, filling in the title, subtitle and thumbnail. A tap on the
 * row container is passed to the callback with the bound id.
 */
package tmg.drivingtutor.hazard

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tmg.drivingtutor.R
import tmg.drivingtutor.hazard.model.HazardModel

class HazardListViewHolder(
        itemView: View,
        val callback: HazardListCallback
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val tvSubtitle: TextView = itemView.findViewById(R.id.tvSubtitle)
    private val imgIcon: ImageView = itemView.findViewById(R.id.imgIcon)
    private val rlMain: RelativeLayout = itemView.findViewById(R.id.rlMain)
    /**
     * Set by bind; a click before any bind throws, because onClick unwraps it with !!.
     */
    private var id: Int? = null

    init {
        rlMain.setOnClickListener(this)
    }

    fun bind(hazardModel: HazardModel) {
        id = hazardModel.id

        tvTitle.text = itemView.context.getString(R.string.hazard_video_id, hazardModel.id)
        tvSubtitle.text = itemView.context.getString(R.string.hazard_video_subtitle,
                hazardModel.highestScore,
                hazardModel.viewed
        )

        // Clearing first stops a recycled row from showing the image of the model it held before.
        Glide.with(itemView).clear(imgIcon)
        Glide.with(itemView).load(hazardModel.imgRes).into(imgIcon)
    }

    override fun onClick(v: View?) {
        callback.hazardClicked(id!!)
    }
}
