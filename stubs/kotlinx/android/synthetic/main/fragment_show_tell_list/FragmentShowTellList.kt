// Stand-in for the kotlin-android-extensions synthetic accessors of layout/fragment_show_tell_list.xml.
package kotlinx.android.synthetic.main.fragment_show_tell_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R

val Fragment.rvShowTell: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvShowTell)!!
