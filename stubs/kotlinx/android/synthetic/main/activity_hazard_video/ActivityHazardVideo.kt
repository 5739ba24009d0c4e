// Stand-in for the kotlin-android-extensions synthetic accessors of layout/activity_hazard_video.xml.
package kotlinx.android.synthetic.main.activity_hazard_video

import android.app.Activity
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.VideoView

import tmg.drivingtutor.R
import tmg.drivingtutor.utils.views.FlagView

/**
 * Uncached, and a missing id throws rather than giving null.
 */
val Activity.btnStart: Button get() = findViewById<Button>(R.id.btnStart)!!
val Activity.fvMain: FlagView get() = findViewById<FlagView>(R.id.fvMain)!!
val Activity.rlMain: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlMain)!!
val Activity.vvMain: VideoView get() = findViewById<VideoView>(R.id.vvMain)!!
