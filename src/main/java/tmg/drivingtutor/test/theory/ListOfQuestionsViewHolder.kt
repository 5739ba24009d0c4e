/*
 * Shows one question's number as a row title. When the title is tapped, it passes the bound index,
 * not the displayed number, to the callback.
 */
package tmg.drivingtutor.test.theory

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tmg.drivingtutor.R

class ListOfQuestionsViewHolder(itemView: View, val callback: ListOfQuestionsCallback) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {

    val tvTitle: TextView = itemView.findViewById<TextView>(R.id.tvTitle)

    var value: Int? = null


    init {
        tvTitle.setOnClickListener(this)
    }

    fun bind(value: ListOfQuestionsItem){
        // Keeps the index rather than questionNumber, so an item with index 4, shown as 5, reports
        // 4.
        this.value = value.index
        tvTitle.text = itemView.context.getString(R.string.question_number, value.questionNumber)
    }

    override fun onClick(v: View?) {
        callback.questionClicked(this.value!!)
    }

}
