/*
 * Settings actions; each pushes a value onto its view model subject.
 */
package tmg.drivingtutor.settings

import android.content.Context

interface SettingsActivityVMInputs {
    fun theoryTestDelete()
    fun theoryTestStarCleared()
    fun hazardDelete(context: Context)
    fun logout()
    fun deleteAccount()
    fun deleteAccountDone()
}
