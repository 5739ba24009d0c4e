/*
 * Holds sign categories for a view and exposes itself as both its input and its output interface.
 * load pushes every SignCategories value into a BehaviorSubject, which replays the latest list to
 * new subscribers. Clicks pass through a PublishSubject, which reaches only the subscribers
 * present at that moment.
 */
package tmg.drivingtutor.signs

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import tmg.drivingtutor.db.constants.SignCategories
import tmg.drivingtutor.utils.base.BaseViewModel

class SignsVM : BaseViewModel(), SignsVMInputs, SignsVMOutputs {

    var inputs: SignsVMInputs = this
    var outputs: SignsVMOutputs = this

    var clickSignCategoryEvent: PublishSubject<SignCategories> = PublishSubject.create()
    var signCategoriesEvent: BehaviorSubject<List<SignCategories>> = BehaviorSubject.create()

    override fun load() {
        signCategoriesEvent.onNext(SignCategories.values().toList())
    }

    override fun clickSignCategory(category: SignCategories) {
        clickSignCategoryEvent.onNext(category)
    }

    override fun signCategories(): Observable<List<SignCategories>> = signCategoriesEvent
    override fun signCategoryClicked(): Observable<SignCategories> = clickSignCategoryEvent
}
