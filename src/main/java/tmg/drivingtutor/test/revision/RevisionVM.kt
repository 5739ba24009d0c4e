/*
 * Supplies revision sections: a single emission of every QuestionCategories value in declaration
 * order, after which the stream completes.
 */
package tmg.drivingtutor.test.revision

import io.reactivex.rxjava3.core.Observable

import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.utils.base.BaseViewModel

class RevisionVM: BaseViewModel(), RevisionVMInputs, RevisionVMOutputs {

    /**
     * Both properties point at this same instance, so inputs and outputs share one object.
     */
    var inputs: RevisionVMInputs = this
    var outputs: RevisionVMOutputs = this

    override fun initViews() {
    }

    /** Emits revision sections. */
    override fun sections(): Observable<List<QuestionCategories>> {
        return Observable.just(QuestionCategories.values().toList())
    }

}
