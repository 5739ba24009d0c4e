/*
 * Holds the end screen's two counts in behavior subjects that start at zero. Each new subscriber
 * immediately gets the latest count, or zero if no count has arrived yet. The input methods push
 * values in, and the output methods expose the same subjects as observables.
 */
package tmg.drivingtutor.test.theory

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import tmg.drivingtutor.utils.base.BaseViewModel

class TheoryTestEndVM: BaseViewModel(), TheoryTestEndVMInputs, TheoryTestEndVMOutputs {

    /**
     * Both properties point at this same object, splitting its API into setters and streams.
     */
    var inputs: TheoryTestEndVMInputs = this
    var outputs: TheoryTestEndVMOutputs = this

    var incorrectQuestionsEvent: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    var flaggedQuestionsEvent: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

    override fun initViews() {

    }

    override fun questionsAreIncorrect(questions: Int) {
        incorrectQuestionsEvent.onNext(questions)
    }

    override fun questionsAreFlagged(questions: Int) {
        flaggedQuestionsEvent.onNext(questions)
    }

    override fun questionsIncorrect(): Observable<Int> = incorrectQuestionsEvent

    override fun questionsFlagged(): Observable<Int> = flaggedQuestionsEvent

}
