/*
 * Shows one finished theory test as a list row and forwards taps on the row, its star button and
 * its delete button to a HomeCallback. The holder registers itself as the click listener for those
 * three views; bind fills the row from a HomeResultModel and keeps that model, and onClick reads
 * the kept model for its ids, so bind has to run before taps are handled.
 */
package tmg.drivingtutor.home

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R
import tmg.drivingtutor.utils.Constants
import tmg.utilities.extensions.toFormatHHMM

class HomeResultViewHolder(itemView: View, val callback: HomeCallback) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private var rlParent: RelativeLayout
    private var imgIcon: ImageView
    private var tvStatus: TextView
    private var tvList: TextView
    private var tvPercentage: TextView

    //Star
    private var imgbtnStar: ImageButton
    /**
     * Set by bind and read by onClick to know which session a tap belongs to; it stays null until
     * the first bind.
     */
    var item: HomeResultModel? = null
    private var imgbtnDelete: ImageButton
    private var tvTimestamp: TextView

    init {
        rlParent = itemView.findViewById(R.id.rlParent)
        imgIcon = itemView.findViewById(R.id.imgIcon)
        tvStatus = itemView.findViewById(R.id.tvStatus)
        tvList = itemView.findViewById(R.id.tvList)
        tvPercentage = itemView.findViewById(R.id.tvPercentage)
        imgbtnStar = itemView.findViewById(R.id.imgbtnStar)
        imgbtnDelete = itemView.findViewById(R.id.imgbtnDelete)
        tvTimestamp = itemView.findViewById(R.id.tvTimestamp)
        rlParent.setOnClickListener(this)
        imgbtnStar.setOnClickListener(this)
        imgbtnDelete.setOnClickListener(this)
    }

    fun bind(item: HomeResultModel) {
        this.item = item
        // score is converted to Float before dividing so the result is a fraction rather than
        // integer division, e.g. 43 / 50 gives 0.86 instead of 0.
        val per: Float = item.score.toFloat() / item.total
        // Pass mark is 86%
        val passed = per >= Constants.THEORY_TEST_PASS_PERCENTAGE
        tvList.text = "${item.total} Question test, ${item.score} correct"
        // toInt truncates rather than rounds, so 0.869 shows as 86%.
        tvPercentage.text = "${(per*100).toInt()}%"
        tvTimestamp.text = "Completed at ${item.date.toFormatHHMM()}"

        if (passed) {
            imgIcon.setImageResource(R.drawable.result_question_passed)
            tvStatus.text = itemView.context.getString(R.string.pass)
        } else {
            imgIcon.setImageResource(R.drawable.result_question_failed)
            tvStatus.text = itemView.context.getString(R.string.fail)
        }

        // Both branches set an icon because rows are recycled, so a star from a previously bound
        // item must be overwritten.
        if (item.isStarred) {
            imgbtnStar.setImageResource(R.drawable.ic_star_selected)
        }
        else
        {
            imgbtnStar.setImageResource(R.drawable.ic_star)
        }

        imgbtnStar.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        // Compares by view identity against the three listened views; any other view does nothing.
        when (v) {
            rlParent -> {
                val item = this.item!!
                callback.clickResult(item.id, item.sessionId)
            }
            imgbtnStar -> {
                val item = this.item!!
                // Sends the negated current flag as the requested new state; item itself is not
                // changed here, so the icon only updates when bind runs again with a new model.
                callback.clickResultStar(item.id, item.sessionId, !item.isStarred)
            }
            imgbtnDelete -> {
                val item = this.item!!
                callback.clickResultDelete(item.id, item.sessionId)
            }
        }
    }

}
