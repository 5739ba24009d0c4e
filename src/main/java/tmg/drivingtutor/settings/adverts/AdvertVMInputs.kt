/*
 * Calls the dialog makes into AdvertVM: view load, option taps, save and cancel.
 */
package tmg.drivingtutor.settings.adverts

import android.content.Context
import tmg.drivingtutor.utils.AdvertTypes

interface AdvertVMInputs {
    fun viewDidLoad(context: Context)
    fun select(advertType: AdvertTypes)
    fun clickSave()
    fun clickCancel()
}
