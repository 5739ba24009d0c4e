/*
 * Binds a list of answer models to RecyclerView rows. Each row inflates the same answer layout,
 * and every holder shares the adapter's callback and dark-mode flag.
 */
package tmg.drivingtutor.test.theory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tmg.drivingtutor.R
import tmg.drivingtutor.test.models.AnswerModel

class AnswersAdapter(var list: List<AnswerModel>, val callback: AnswersSelectedCallback, val isDarkMode: Boolean) : RecyclerView.Adapter<AnswersViewHolder>() {

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so every visible row is rebound;
     * nothing computes which items actually changed.
     */
    fun refresh(list: List<AnswerModel>){
        this.list = list
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AnswersViewHolder, position: Int) {
        holder.bind(this.list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswersViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.element_test_answer, parent, false)
        return AnswersViewHolder(view, this.callback, isDarkMode)
    }

}
