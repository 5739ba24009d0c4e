// Stand-in for the kotlin-android-extensions synthetic accessors of layout/fragment_result_questions.xml.
package kotlinx.android.synthetic.main.fragment_result_questions.view

import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R

/**
 * The !! throws when the view is absent, where the plugin's accessor gives null instead.
 */
val View.rlNoQuestions: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlNoQuestions)!!
val View.rvMain: RecyclerView get() = findViewById<RecyclerView>(R.id.rvMain)!!
