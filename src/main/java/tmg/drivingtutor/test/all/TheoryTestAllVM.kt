/*
 * Turns a category key into that category's question list and a selected id into its QuestionDB;
 * each input pushes onto a subject that an output stream derives from.
 */
package tmg.drivingtutor.test.all

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.utils.base.BaseViewModel

class TheoryTestAllVM: BaseViewModel(), TheoryTestAllVMInputs, TheoryTestAllVMOutputs {

    /**
     * BehaviorSubject replays the last category, so questions subscribed after category() still
     * receive it.
     */
    var categoryEvent: BehaviorSubject<QuestionCategories> = BehaviorSubject.create<QuestionCategories>()
    var selectQuestionEvent: PublishSubject<String> = PublishSubject.create<String>()
    var questions: Observable<List<QuestionDB>> = categoryEvent.flatMap { QuestionDB.categoryObservable(it.key) }

    var inputs: TheoryTestAllVMInputs = this
    var outputs: TheoryTestAllVMOutputs = this

    override fun category(key: String) {
        categoryEvent.onNext(QuestionCategories.fromKey(key))
    }

    override fun initViews() {

    }

    override fun selectQuestion(questionId: String) {
        selectQuestionEvent.onNext(questionId)
    }

    override fun questions(): Observable<List<QuestionDB>> = questions

    override fun questionClicked(): Observable<QuestionDB> = selectQuestionEvent.map {
        // Each click opens a Realm instance and closes it after the lookup; a missing id makes the
        // !! throw into the stream.
        val realm = RealmDB.getInstance()
        val question = QuestionDB.id(realm, it)
        realm.close()
        question!!
    }
}
