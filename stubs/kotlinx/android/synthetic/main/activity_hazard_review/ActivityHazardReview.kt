// Stand-in for the kotlin-android-extensions synthetic accessors of layout/activity_hazard_review.xml.
package kotlinx.android.synthetic.main.activity_hazard_review

import android.app.Activity
import android.widget.TextView
import android.widget.VideoView

import tmg.drivingtutor.R
import tmg.drivingtutor.utils.views.FlagView
import tmg.drivingtutor.utils.views.PieSectionView

/**
 * No view cache, unlike the plugin; a missing id throws here instead of giving null.
 */
val Activity.fvMain: FlagView get() = findViewById<FlagView>(R.id.fvMain)!!
val Activity.psvView: PieSectionView get() = findViewById<PieSectionView>(R.id.psvView)!!
val Activity.tvAnswer: TextView get() = findViewById<TextView>(R.id.tvAnswer)!!
val Activity.tvDesc: TextView get() = findViewById<TextView>(R.id.tvDesc)!!
val Activity.tvFlags: TextView get() = findViewById<TextView>(R.id.tvFlags)!!
val Activity.tvStatus: TextView get() = findViewById<TextView>(R.id.tvStatus)!!
val Activity.vvReview: VideoView get() = findViewById<VideoView>(R.id.vvReview)!!
