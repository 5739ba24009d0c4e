// Stand-in for the kotlin-android-extensions synthetic accessors of layout/activity_theory_test_all.xml.
package kotlinx.android.synthetic.main.activity_theory_test_all

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R

/**
 * Lookups here are never cached, and an absent id throws instead of returning null as plugin
 * accessors do.
 */
val Activity.bottomSheetQuestionBreakdown: LinearLayout get() = findViewById<LinearLayout>(R.id.bottomSheetQuestionBreakdown)!!
val Activity.btnShowAnswers: Button get() = findViewById<Button>(R.id.btnShowAnswers)!!
val Activity.rvAnswerBreakdowns: RecyclerView get() = findViewById<RecyclerView>(R.id.rvAnswerBreakdowns)!!
val Activity.rvTestAll: RecyclerView get() = findViewById<RecyclerView>(R.id.rvTestAll)!!
val Activity.tvCategory: TextView get() = findViewById<TextView>(R.id.tvCategory)!!
val Activity.tvExplanation: TextView get() = findViewById<TextView>(R.id.tvExplanation)!!
val Activity.tvFlagged: TextView get() = findViewById<TextView>(R.id.tvFlagged)!!
val Activity.tvNumberOfAnswers: TextView get() = findViewById<TextView>(R.id.tvNumberOfAnswers)!!
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
val Activity.vBottomSheetBackground: View get() = findViewById<View>(R.id.vBottomSheetBackground)!!
