/*
 * Turns one ShowTell index into display streams: showTellId pushes it into a BehaviorSubject,
 * which is mapped to the enum entry and then to its resource ids and show flag; late subscribers
 * still get the latest entry.
 */
package tmg.drivingtutor.showmetellme

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import tmg.drivingtutor.db.constants.ShowTell
import tmg.drivingtutor.utils.base.BaseViewModel

class ShowTellItemVM : BaseViewModel(),
    ShowTellItemVMInputs,
    ShowTellItemVMOutputs {

    override fun initViews() {}
    var showTellEvent: BehaviorSubject<Int> = BehaviorSubject.create()
    var inputs: ShowTellItemVMInputs = this
    var outputs: ShowTellItemVMOutputs = this
    /**
     * The id is an ordinal, not ShowTell.id; an index outside values() ends the stream with an
     * error.
     */
    var showTellObservable: Observable<ShowTell> =showTellEvent.map { ShowTell.values()[it] }

    override fun showTellId(id: Int) {
        showTellEvent.onNext(id)
    }

    override fun showTellQuestion(): Observable<Int> = showTellObservable.map { it.question }
    override fun showTellExplanation(): Observable<Int> = showTellObservable.map { it.explanation }
    override fun showTellImage(): Observable<Int> = showTellObservable.map { it.image ?: 0 }

    override fun isShow(): Observable<Boolean> = showTellObservable.map { it.isShow }
}
