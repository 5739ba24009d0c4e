/*
 * Turns the activity's calls into streams. load() pushes the parsed category into a
 * BehaviorSubject, which replays its latest value to any later subscriber, so the sign list still
 * reaches observers that subscribe after load(). Clicks go through a PublishSubject, so a click
 * emitted while nothing is subscribed is lost.
 */
package tmg.drivingtutor.signs

import android.view.View

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import tmg.drivingtutor.db.constants.SignCategories
import tmg.drivingtutor.db.constants.SignImage
import tmg.drivingtutor.utils.base.BaseViewModel

class SignsDetailsVM : BaseViewModel(), SignsDetailsVMInputs, SignsDetailsVMOutputs {
    var categoryEvent: BehaviorSubject<SignCategories> = BehaviorSubject.create()
    var signImageEvent: PublishSubject<Pair<SignImage, View?>> = PublishSubject.create()

    var inputs: SignsDetailsVMInputs = this
    var outputs: SignsDetailsVMOutputs = this

    /**
     * Maps each category to its icons list, separately for each subscriber.
     */
    var signsObservable: Observable<List<SignImage>> =
        categoryEvent.map { it.icons }

    override fun load(categoryId: String) {
        categoryEvent.onNext(SignCategories.valueOf(categoryId))
    }

    override fun clickSignImage(signImage: SignImage, withView: View?) {
        signImageEvent.onNext(Pair(signImage, withView))
    }

    override fun categoryValues(): Observable<List<SignImage>> = signsObservable

    override fun showSignImage(): Observable<Pair<SignImage, View?>> = signImageEvent

}
