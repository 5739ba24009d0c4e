/*
 * Shows a date header's title, with more date detail the older the date is.
 */
package tmg.drivingtutor.home

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import tmg.drivingtutor.R
import tmg.utilities.extensions.toFormat

class HomeResultHeaderViewHolder(
        itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)

    fun bind(date: Date) {
        when {
            // Over 28 days old shows day, short month and year; over 7 days shows day and full
            // month; otherwise the weekday name.
            date.time < Date().time - 7L * 24 * 60 * 60 * 1000 * 4 -> {
                tvTitle.text = date.toFormat("dd MMM yyyy")
            }
            date.time < Date().time - 7L * 24 * 60 * 60 * 1000 -> {
                tvTitle.text = date.toFormat("dd MMMM")
            }
            else -> {
                tvTitle.text = date.toFormat("EEEE")
            }
        }


    }

}
