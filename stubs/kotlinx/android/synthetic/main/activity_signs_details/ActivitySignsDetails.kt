// Stand-in for the kotlin-android-extensions synthetic accessors of layout/activity_signs_details.xml.
package kotlinx.android.synthetic.main.activity_signs_details

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R

/**
 * Uncached here, and a missing id throws where the plugin gives null.
 */
val Activity.imgSign: ImageView get() = findViewById<ImageView>(R.id.imgSign)!!
val Activity.llBottomSheetSigns: LinearLayout get() = findViewById<LinearLayout>(R.id.llBottomSheetSigns)!!
val Activity.rvSigns: RecyclerView get() = findViewById<RecyclerView>(R.id.rvSigns)!!
val Activity.vSignBackground: View get() = findViewById<View>(R.id.vSignBackground)!!
