// Stand-in for the kotlin-android-extensions synthetic accessors of layout/fragment_theory_test.xml.
package kotlinx.android.synthetic.main.fragment_theory_test

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R

/**
 * Without a fragment view these throw, where the plugin returns null; lookups are never cached.
 */
val Fragment.imgFlag: ImageView get() = requireView().findViewById<ImageView>(R.id.imgFlag)!!
val Fragment.rlFlag: RelativeLayout get() = requireView().findViewById<RelativeLayout>(R.id.rlFlag)!!
val Fragment.rvAnswers: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvAnswers)!!
val Fragment.tvFlag: TextView get() = requireView().findViewById<TextView>(R.id.tvFlag)!!
val Fragment.tvInstruction: TextView get() = requireView().findViewById<TextView>(R.id.tvInstruction)!!
val Fragment.tvNumber: TextView get() = requireView().findViewById<TextView>(R.id.tvNumber)!!
val Fragment.tvQuestion: TextView get() = requireView().findViewById<TextView>(R.id.tvQuestion)!!
