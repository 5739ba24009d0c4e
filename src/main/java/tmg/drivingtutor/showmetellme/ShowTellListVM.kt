/*
 * Holds the question list and click events for the list screen: load emits all ShowTell values in
 * enum order, and showQuestion turns an id into a ShowTell via getById.
 */
package tmg.drivingtutor.showmetellme

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import tmg.drivingtutor.db.constants.ShowTell
import tmg.drivingtutor.utils.base.BaseViewModel

class ShowTellListVM : BaseViewModel(),
    ShowTellListVMInputs,
    ShowTellListVMOutputs {

    /**
     * A BehaviorSubject, so a subscriber added after load still gets the list.
     */
    val showTellList: BehaviorSubject<List<ShowTell>> = BehaviorSubject.create()
    /**
     * Ids are not replayed; only current subscribers see each one.
     */
    val showQuestionEvent: PublishSubject<Int> = PublishSubject.create()

    var inputs: ShowTellListVMInputs = this
    var outputs: ShowTellListVMOutputs = this

    override fun load() {
        showTellList.onNext(ShowTell.values().toList())
    }

    override fun showQuestion(id: Int) {
        showQuestionEvent.onNext(id)
    }

    override fun allQuestions(): Observable<List<ShowTell>> = showTellList


    override fun questionClicked(): Observable<ShowTell> = showQuestionEvent.map{ShowTell.getById(it)}


}
