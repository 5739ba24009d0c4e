/*
 * Holds one number button: bind copies an entry's number and selected state onto the button and
 * keeps the number, and the click listener set in init passes that kept number to the callback.
 */
package tmg.drivingtutor.test.plan

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R
import tmg.drivingtutor.test.models.ChooseNumberOfQuestions

class ChooseNumberViewHolder(val view: View, private val callback: ChooseNumberOfQuestionsCallback) :
        RecyclerView.ViewHolder(view), View.OnClickListener {

    val btnNumber: Button = itemView.findViewById(R.id.btnNumber)
    var number: Int? = null

    fun bind(item: ChooseNumberOfQuestions) {
        btnNumber.text = item.number.toString()
        btnNumber.isSelected = item.isSelected
        number = item.number
    }

    override fun onClick(v: View?) {
        // This relies on bind having run first, since number starts out null.
        callback.numberClicked(number!!)
    }

    init {
        btnNumber.setOnClickListener(this)

    }
}
