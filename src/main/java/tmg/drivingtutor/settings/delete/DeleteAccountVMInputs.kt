/*
 * Calls a delete-account screen makes: password text, cancel and confirm clicks.
 */
package tmg.drivingtutor.settings.delete

import android.content.Context

interface DeleteAccountVMInputs {
    fun initViews()
    fun password(password: String)
    fun clickCancel()
    fun clickConfirm(context: Context)
}
