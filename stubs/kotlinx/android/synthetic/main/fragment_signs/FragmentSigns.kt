// Stand-in for the kotlin-android-extensions synthetic accessors of layout/fragment_signs.xml.
package kotlinx.android.synthetic.main.fragment_signs

import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R

/**
 * Throws without a view, unlike the plugin's null.
 */
val Fragment.rvSigns: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvSigns)!!
val Fragment.tvCount: TextView get() = requireView().findViewById<TextView>(R.id.tvCount)!!
