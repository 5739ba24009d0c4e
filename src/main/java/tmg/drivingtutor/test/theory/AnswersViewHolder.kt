/*
 * Shows one answer row and reports taps on it. bind stores the answer's id and selection flag,
 * then styles the row: a selected answer shows the check icon and the selected background, and an
 * unselected one hides the icon and clears the background. A tap sends the stored id with the
 * inverted flag but does not change the holder's own state. The row only restyles when the adapter
 * rebinds it with new models.
 */
package tmg.drivingtutor.test.theory

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import tmg.drivingtutor.R
import tmg.drivingtutor.test.models.AnswerModel

class AnswersViewHolder(val view: View, val callback: AnswersSelectedCallback, val darkMode: Boolean) : RecyclerView.ViewHolder(view), View.OnClickListener {

    val rlMain: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rlMain)
    val tvAnswer: TextView = itemView.findViewById<TextView>(R.id.tvAnswer)
    val imgCheckbox: ImageView = itemView.findViewById<ImageView>(R.id.imgCheckbox)

    var answerId: String? = null
    var isSelected: Boolean? = null


    init {
        rlMain.setOnClickListener(this)
    }

    fun bind(answerModel: AnswerModel){
        this.answerId = answerModel.answerId
        this.isSelected = answerModel.isSelected
        tvAnswer.text = answerModel.answer
        // Dark mode uses the same light text colour for both states, so there only the icon and
        // background mark a selection.
        if(isSelected!!) {
            tvAnswer.setTextColor(ContextCompat.getColor(itemView.context, if(darkMode) R.color.text_light else R.color.control_button))
            imgCheckbox.visibility = View.VISIBLE
            rlMain.setBackgroundResource(R.drawable.theory_test_answer_selected)
        } else {
            tvAnswer.setTextColor(ContextCompat.getColor(itemView.context, if(darkMode) R.color.text_light else R.color.text_dark))
            // INVISIBLE rather than GONE keeps the icon's space in the layout when the answer is
            // deselected.
            imgCheckbox.visibility = View.INVISIBLE
            rlMain.setBackgroundResource(0)
        }
    }

    override fun onClick(v: View?) {
        // For example, a row bound with isSelected true reports false, asking the owner to
        // deselect that answer.
        callback.answerUpdated(this.answerId!!, !this.isSelected!!)
    }

}
