// Stand-in for the kotlin-android-extensions synthetic accessors of layout/fragment_start_theory_test.xml.
package kotlinx.android.synthetic.main.fragment_start_theory_test

import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R

/**
 * requireView throws when the fragment lacks a view, where the plugin returns null; each read
 * repeats findViewById instead of caching.
 */
val Fragment.btnAllCategories: Button get() = requireView().findViewById<Button>(R.id.btnAllCategories)!!
val Fragment.btnChooseCategories: Button get() = requireView().findViewById<Button>(R.id.btnChooseCategories)!!
val Fragment.btnNo: Button get() = requireView().findViewById<Button>(R.id.btnNo)!!
val Fragment.btnRevision: Button get() = requireView().findViewById<Button>(R.id.btnRevision)!!
val Fragment.btnStart: Button get() = requireView().findViewById<Button>(R.id.btnStart)!!
val Fragment.btnYes: Button get() = requireView().findViewById<Button>(R.id.btnYes)!!
val Fragment.llSelectCategories: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llSelectCategories)!!
val Fragment.rvNumberOfQuestions: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvNumberOfQuestions)!!
val Fragment.rvSelectCategories: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvSelectCategories)!!
val Fragment.vSelectCategoryCover: View get() = requireView().findViewById<View>(R.id.vSelectCategoryCover)!!
