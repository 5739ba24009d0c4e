/*
 * Receives the category whose row the user tapped.
 */
package tmg.drivingtutor.signs

import tmg.drivingtutor.db.constants.SignCategories

interface SignsCategoryCallback {
    fun categorySelected(category: SignCategories)
}
