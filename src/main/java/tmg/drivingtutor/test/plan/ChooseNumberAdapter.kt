/*
 * Shows each ChooseNumberOfQuestions entry as a button row in a RecyclerView, and passes the one
 * shared callback to every view holder so that any tap reports to the same listener.
 */
package tmg.drivingtutor.test.plan

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R
import tmg.drivingtutor.test.models.ChooseNumberOfQuestions

class ChooseNumberAdapter(val callback: ChooseNumberOfQuestionsCallback, var list: List<ChooseNumberOfQuestions>):
        RecyclerView.Adapter<ChooseNumberViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseNumberViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.element_choose_number_questions, parent, false)
        return ChooseNumberViewHolder(view, callback)
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onBindViewHolder(holder: ChooseNumberViewHolder, position: Int) {
        // The entry is read from list at bind time, so a new list assigned to the property appears
        // only after the adapter is notified.
        holder.bind(list[position])
    }
}
