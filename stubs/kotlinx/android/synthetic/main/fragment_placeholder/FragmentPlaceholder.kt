// Stand-in for the kotlin-android-extensions synthetic accessors of layout/fragment_placeholder.xml.
package kotlinx.android.synthetic.main.fragment_placeholder

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import tmg.drivingtutor.R

/**
 * Throws without a view; the plugin gives null.
 */
val Fragment.imgTick: ImageView get() = requireView().findViewById<ImageView>(R.id.imgTick)!!
val Fragment.tvLogin: TextView get() = requireView().findViewById<TextView>(R.id.tvLogin)!!
