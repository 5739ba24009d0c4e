/*
 * Builds confirmation alert dialogs; deleteDialog adds confirm and cancel buttons to the shared
 * title-and-message builder from promptDialog.
 */
package tmg.drivingtutor.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import tmg.drivingtutor.R

class ConfirmDialog {

    companion object {

        @JvmStatic
        fun deleteDialog(context: Context, success: () -> Unit): AlertDialog {
            return promptDialog(context, R.string.are_you_sure, R.string.are_you_sure_delete)
                .setPositiveButton(R.string.confirm) { _, _ -> success() }
                .setNegativeButton(R.string.cancel, null)
                .create()
        }

        @JvmStatic
        private fun promptDialog(context: Context, title: Int, msg: Int): AlertDialog.Builder {
            return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
        }
    }

}
