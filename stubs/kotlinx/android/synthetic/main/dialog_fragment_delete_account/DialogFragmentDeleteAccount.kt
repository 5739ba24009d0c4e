// Stand-in for the kotlin-android-extensions synthetic accessors of layout/dialog_fragment_delete_account.xml.
package kotlinx.android.synthetic.main.dialog_fragment_delete_account

import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import tmg.drivingtutor.R

/**
 * Throws without a fragment view, where the plugin gives null; uncached.
 */
val Fragment.btnCancel: Button get() = requireView().findViewById<Button>(R.id.btnCancel)!!
val Fragment.btnConfirm: Button get() = requireView().findViewById<Button>(R.id.btnConfirm)!!
val Fragment.etPassword: EditText get() = requireView().findViewById<EditText>(R.id.etPassword)!!
val Fragment.progressBar: ProgressBar get() = requireView().findViewById<ProgressBar>(R.id.progressBar)!!
