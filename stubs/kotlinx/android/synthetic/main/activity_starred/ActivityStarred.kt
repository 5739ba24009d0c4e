// Stand-in for the kotlin-android-extensions synthetic accessors of layout/activity_starred.xml.
package kotlinx.android.synthetic.main.activity_starred

import android.app.Activity
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R

/**
 * No cache; a missing id throws here.
 */
val Activity.llNoResults: LinearLayout get() = findViewById<LinearLayout>(R.id.llNoResults)!!
val Activity.rvStarred: RecyclerView get() = findViewById<RecyclerView>(R.id.rvStarred)!!
