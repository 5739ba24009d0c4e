/*
 * Holds the sign image and name resource ids in two BehaviorSubjects. These replay the latest
 * value to late subscribers, so the dialog receives both ids whether it subscribes before or after
 * load.
 */
package tmg.drivingtutor.signs

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import tmg.drivingtutor.utils.base.BaseViewModel

class SignImageVM : BaseViewModel(), SignImageVMInputs,
    SignImageVMOutputs {

    /**
     * inputs and outputs are this same object, seen through each interface.
     */
    var inputs: SignImageVMInputs = this
    var outputs: SignImageVMOutputs = this

    var imageEvent: BehaviorSubject<Int> = BehaviorSubject.create()
    var nameEvent: BehaviorSubject<Int> = BehaviorSubject.create()

    override fun imageName(): Observable<Int> {
        return nameEvent
    }

    override fun imageResource(): Observable<Int> {
        return imageEvent
    }

    override fun load(imageId: Int, nameId: Int) {
        imageEvent.onNext(imageId)
        nameEvent.onNext(nameId)
    }

}
