/*
 * Streams the sign categories view model emits: category lists and clicked categories.
 */
package tmg.drivingtutor.signs

import io.reactivex.rxjava3.core.Observable
import tmg.drivingtutor.db.constants.SignCategories

interface SignsVMOutputs {
    fun signCategories(): Observable<List<SignCategories>>
    fun signCategoryClicked(): Observable<SignCategories>
}
