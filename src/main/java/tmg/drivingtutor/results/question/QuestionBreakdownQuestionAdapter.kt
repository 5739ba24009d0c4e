/*
 * Binds a list of answer models to rows, one inflated item view each; callers replace `list` and
 * then notify.
 */
package tmg.drivingtutor.results.question

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R

class QuestionBreakdownQuestionAdapter(
    var list: List<QuestionBreakdownModel>
) : RecyclerView.Adapter<QuestionBreakdownViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QuestionBreakdownViewHolder {
        // The parent is passed for layout params, but attachToRoot is false because the
        // RecyclerView attaches the view itself.
        return QuestionBreakdownViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.element_question_answer_breakdown,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: QuestionBreakdownViewHolder, position: Int) {
        // The position indexes `list` directly, so it must match getItemCount() as of the last
        // notify.
        holder.bind(list[position])
    }
}
