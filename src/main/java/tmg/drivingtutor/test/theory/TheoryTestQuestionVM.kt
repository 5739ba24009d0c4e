/*
 * Runs a single theory test question screen. Input methods push values into BehaviorSubjects, and
 * a session question id is turned into a stream of SessionQuestionDB records through idObservable.
 * Every display output maps that one shared stream. Answer and flag events are combined with the
 * record from dataObservable, applied to it and written to Realm in a transaction, then emit true.
 * Each save only runs while something subscribes to savedAnswer or savedFlag.
 */
package tmg.drivingtutor.test.theory

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.realm.RealmList
import tmg.drivingtutor.crash.CrashManager
import tmg.drivingtutor.db.models.SessionQuestionDB
import tmg.drivingtutor.test.models.AnswerModel
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.drivingtutor.utils.shorten
import tmg.utilities.extensions.withLatest

class TheoryTestQuestionVM(private val crashManager: CrashManager) : BaseViewModel(), TheoryTestQuestionVMInputs,
    TheoryTestQuestionVMOutputs {

    /**
     * BehaviorSubject replays its latest value to each new subscriber, so late UI bindings still
     * receive the current id, number or event.
     */
    private val questionEvent = BehaviorSubject.create<String>()
    private val questionNumberEvent = BehaviorSubject.create<Int>()
    private val saveAnswerEvent = BehaviorSubject.create<Pair<String, Boolean>>()
    private val flagEvent = BehaviorSubject.create<Boolean>()

    var inputs : TheoryTestQuestionVMInputs = this
    var outputs : TheoryTestQuestionVMOutputs = this

    /**
     * share() lets every output mapping run off one upstream idObservable subscription instead of
     * one lookup per subscriber.
     */
    var dataObservable : Observable<SessionQuestionDB> = questionEvent
        .flatMap { SessionQuestionDB.idObservable(it) }
        .share()

    var savingAnswerObservable : Observable<Boolean> = saveAnswerEvent.withLatest(dataObservable)
        .map {
            // toMutableSet builds a new set, so the record's own ids stay unchanged until the
            // transaction below writes them.
            var selectedAnswers = it.second.selectedAnswerIds.toMutableSet()
            // Single-answer questions replace the selection instead of toggling it
            if (it.second.numberOfCorrectAnswers() == 1) {
                // For example, with "a" already selected, selecting "b" yields {b} and deselecting
                // "b" yields {}.
                selectedAnswers = if (it.first.second)  mutableSetOf(it.first.first) else mutableSetOf()
            } else {
                // Multi-answer questions toggle: selecting adds the id and deselecting removes it,
                // and duplicates collapse because this is a set.
                if (it.first.second) selectedAnswers.add(it.first.first) else selectedAnswers.remove(it.first.first)
            }

            crashManager.setKey("TheoryTestQuestionVM AnswerUpdated", "Question ${(it.second.QuestionDB?.QuestionId).shorten()} answers updated to (${selectedAnswers.shorten()})")
            // Answers are rebuilt in the question's own answer order, and any selected id that
            // isn't one of the question's answers is dropped.
            realm.executeTransaction { db ->
                it.second.Answers = RealmList()
                it.second.QuestionDB!!.Answers!!.forEach { answer ->
                    if (answer.AnswerId in selectedAnswers) it.second.Answers!!.add(answer)
                }

                db.copyToRealmOrUpdate(it.second)
            }

            true
        }

    var savingFlagObservable : Observable<Boolean> = flagEvent.withLatest(dataObservable)
        .map {
            it.second.QuestionFlagged = it.first

            realm.executeTransaction { db ->
                db.copyToRealmOrUpdate(it.second)
            }

            true
        }

    override fun sessionQuestionId(sessionQuestionId: String) {
        questionEvent.onNext(sessionQuestionId)
    }

    override fun questionNumber(number: Int) {
        questionNumberEvent.onNext(number)
    }

    override fun answerSelected(answerId: String, isSelected: Boolean) {
        saveAnswerEvent.onNext(Pair(answerId, isSelected))
    }

    override fun flagged(flagged: Boolean) {
        flagEvent.onNext(flagged)
    }

    override fun questionNumber(): Observable<Int> {
        // Converts the zero-based input to a one-based display number, so 0 shows as 1.
        return questionNumberEvent.map { it+1 }
    }

    override fun questionTitle(): Observable<String> {
        return dataObservable.map { db -> db.QuestionDB!!.QuestionTitle }
    }

    override fun numberOfAnswers(): Observable<Int> {
        // Counts answers whose IsCorrect is true, for example 2 out of 4, so the UI knows how many
        // to pick.
        return dataObservable.map { db -> db.QuestionDB!!.Answers!!.filter { it.IsCorrect!! }.map { it.IsCorrect!! }.size }
    }

    override fun answersSelectedMatchesRequired(): Observable<Boolean> {
        // Re-evaluated only when dataObservable emits, not on each answerSelected event.
        return dataObservable.map { it.selectedAnswerIds.size == it.numberOfCorrectAnswers() }
    }

    override fun answers(): Observable<List<AnswerModel>> {
        return dataObservable.map { it.getAnswerModels() }
    }

    override fun isFlagged(): Observable<Boolean> {
        return dataObservable.map { it.QuestionFlagged!! }
    }

    override fun savedFlag(): Observable<Boolean> {
        return savingFlagObservable
    }

    override fun savedAnswer(): Observable<Boolean> {
        return savingAnswerObservable
    }
}
