// Stand-in for the kotlin-android-extensions synthetic accessors of layout/activity_view_image.xml.
package kotlinx.android.synthetic.main.activity_view_image

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import tmg.drivingtutor.R

/**
 * Uncached; an absent id throws, unlike the plugin's null.
 */
val Activity.imgBtnClose: ImageButton get() = findViewById<ImageButton>(R.id.imgBtnClose)!!
val Activity.pvIcon: ImageView get() = findViewById<ImageView>(R.id.pvIcon)!!
val Activity.tvViewImageDescription: TextView get() = findViewById<TextView>(R.id.tvViewImageDescription)!!
