/*
 * Binds one answer row of the breakdown list. Selected answers get a correct or incorrect
 * background, and correct answers show a check image unless the model hides state.
 */
package tmg.drivingtutor.results.question

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tmg.drivingtutor.R

class QuestionBreakdownViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    private val rlMain: RelativeLayout = itemView.findViewById(R.id.rlMain)
    private val tvAnswer: TextView = itemView.findViewById(R.id.tvAnswer)
    private val imgCheckbox: ImageView = itemView.findViewById(R.id.imgCheckbox)

    fun bind(dataModel: QuestionBreakdownModel) {
        tvAnswer.text = dataModel.answer
        // Example: a correct answer that was not picked gets no background but still shows the
        // check.
        if(dataModel.isSelected) {
            if(dataModel.isCorrect) {
                rlMain.setBackgroundResource(R.drawable.question_breakdown_correct)
            } else
                rlMain.setBackgroundResource(R.drawable.question_breakdown_incorrect)

        } else {
            // Resource 0 clears the background, so a recycled row does not keep the colour of an
            // earlier answer.
            rlMain.setBackgroundResource(0)
        }

        if(dataModel.isCorrect && !dataModel.hideState)
            imgCheckbox.visibility = View.VISIBLE
        else
            imgCheckbox.visibility = View.INVISIBLE
    }
}
