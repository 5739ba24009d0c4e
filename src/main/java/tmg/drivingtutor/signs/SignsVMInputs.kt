/*
 * Commands a view sends to the sign categories view model.
 */
package tmg.drivingtutor.signs

import tmg.drivingtutor.db.constants.SignCategories

interface SignsVMInputs {
    fun load()
    fun clickSignCategory(category: SignCategories)
}
