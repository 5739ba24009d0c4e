// Stand-in for the kotlin-android-extensions synthetic accessors of layout/dialog_fragment_question_breakdown.xml.
package kotlinx.android.synthetic.main.dialog_fragment_question_breakdown

import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R

/**
 * requireView throws without a view, where the plugin returns null; nothing is cached.
 */
val Fragment.rvAnswerBreakdowns: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvAnswerBreakdowns)!!
val Fragment.tvCategory: TextView get() = requireView().findViewById<TextView>(R.id.tvCategory)!!
val Fragment.tvExplanation: TextView get() = requireView().findViewById<TextView>(R.id.tvExplanation)!!
val Fragment.tvFlagged: TextView get() = requireView().findViewById<TextView>(R.id.tvFlagged)!!
val Fragment.tvNumberOfAnswers: TextView get() = requireView().findViewById<TextView>(R.id.tvNumberOfAnswers)!!
val Fragment.tvTitle: TextView get() = requireView().findViewById<TextView>(R.id.tvTitle)!!
