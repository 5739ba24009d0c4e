// Stand-in for the kotlin-android-extensions synthetic accessors of layout/fragment_hazard_list.xml.
package kotlinx.android.synthetic.main.fragment_hazard_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R

val Fragment.rvHazardList: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvHazardList)!!
