/*
 * Runs one theory test session and exposes its state as Rx streams. Input methods push values into
 * subjects. A session comes either from the zipped question count and category list, saved to
 * Realm as a new shuffled session, or from an existing id. The first id wins; it is cached in
 * sessionId and expanded into a shared SessionDB stream that feeds the question, flag and answer
 * outputs. Pages are clamped to 0..n+2, and page n+2 triggers finish confirmation. Submission logs
 * analytics and, after a one-second delay, stamps FinishDate and hands the id to FirebaseManager.
 */
package tmg.drivingtutor.test

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.realm.RealmList
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit
import tmg.drivingtutor.analytics.AnalyticsManager
import tmg.drivingtutor.crash.CrashManager
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.db.models.SessionQuestionDB
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.utils.Constants
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.drivingtutor.utils.shorten
import tmg.utilities.extensions.combineWithPair
import tmg.utilities.extensions.zipWithPair

class TheoryTestVM(private val crashManager: CrashManager, private val analyticsManager: AnalyticsManager) : BaseViewModel(), TheoryTestVMInputs, TheoryTestVMOutputs {

    /**
     * Set only when sessionObservable emits, so questionnaireSubmitted throws
     * UninitializedPropertyAccessException if submission happens before a session was subscribed.
     */
    lateinit var sessionId: String

    var startSessionEvent: PublishSubject<String> = PublishSubject.create()

    var startNewSessionEvent: PublishSubject<Unit> = PublishSubject.create()

    var numberOfQuestionsEvent: BehaviorSubject<Int> = BehaviorSubject.create()

    var categoriesEvent: BehaviorSubject<List<String>> = BehaviorSubject.create()

    var timedEvent: BehaviorSubject<Boolean> = BehaviorSubject.create()

    var showFlaggedEvent: PublishSubject<Unit> = PublishSubject.create()

    var showUnansweredEvent: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Raw page index; it may hold out-of-range values from goToPage, which currentPageObservable
     * clamps on output.
     */
    var currentPageEvent = BehaviorSubject.createDefault(0)


    /**
     * Event for when the user marks the theory test as finished
     */
    var userMarkedFinishedEvent: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Emits once the session has been marked as submitted
     */
    var sessionMarkedFinishedEvent: PublishSubject<Unit> = PublishSubject.create()

    /**
     * When every category is selected, all question ids are taken; otherwise each category's
     * results are concatenated in list order with no de-duplication.
     */
    private val getQuestionsBehindCategory = categoriesEvent.map {
        (if (it.size == QuestionCategories.values().size) realm.where(QuestionDB::class.java).findAll().map { q -> q.QuestionId!! }
        else it.map { questionCategory -> QuestionDB.category(realm, questionCategory) }.flatten().map { it.QuestionId!! })
    }

    /**
     * Only the first count/id pairing builds a session, and takeUntil stops generation once
     * startNewSessionEvent fires, so both values must already be pushed by then.
     */
    private val generateSession = numberOfQuestionsEvent.zipWithPair(getQuestionsBehindCategory)
            .takeUntil(startNewSessionEvent)
            .take(1)
            .map {
                val numberOfQuestions = it.first
                // If fewer ids exist than requested, the session is smaller: for example, 30 ids
                // with 50 requested gives 30 questions.
                val listOfQuestions = it.second.shuffled(Random()).take(numberOfQuestions)
                val sessionId = UUID.randomUUID().toString()
                crashManager.setKey("TheoryTestVM QuestionList", listOfQuestions.shorten())
                crashManager.setKey("TheoryTestVM NumberOfQuestions", numberOfQuestions)
                // Creates the session with a fresh UUID and one SessionQuestionDB per id in
                // shuffled order; a missing question makes the !! throw, which errors the stream.
                realm.executeTransaction { inRealm ->
                    val sessionDB = inRealm.createObject(SessionDB::class.java, sessionId)
                    sessionDB.StartDate = System.currentTimeMillis()
                    sessionDB.Questions = RealmList()
                    sessionDB.IsStarred = false
                    listOfQuestions.forEach { questionId ->
                        val questionDB = QuestionDB.id(inRealm, questionId)!!
                        val sessionQuestionDB = inRealm.createObject(SessionQuestionDB::class.java, UUID.randomUUID().toString())
                        sessionQuestionDB.QuestionDB = questionDB
                        sessionQuestionDB.QuestionFlagged = false
                        sessionQuestionDB.Answers = RealmList()
                        sessionDB.Questions!!.add(sessionQuestionDB)
                    }
                    inRealm.copyToRealmOrUpdate(sessionDB)
                }
                sessionId
            }
    /**
     * Merging lets either a generated or a supplied id start the session, and take(1) keeps the
     * first one; share gives all output subscribers one upstream subscription.
     */
    var sessionObservable: Observable<SessionDB> = Observable.merge(generateSession, startSessionEvent)
            .doOnNext { sessionId = it }
            .take(1)
            .flatMap { SessionDB.idObservable(it) }
            .share()

    private val currentPageObservable =
            currentPageEvent.combineWithPair(numberOfQuestionsEvent)
                    .map {
                        // Clamps to 0..n+2. For n = 10: -1 gives 0, 15 gives 12, and 5 stays 5.
                        if (it.first < 0) {
                            crashManager.setKey("TheoryTestVM CurrentPage", 0)
                            0
                        } else if (it.first >= it.second + 2) {
                            crashManager.setKey("TheoryTestVM CurrentPage", it.second + 2)
                            it.second + 2
                        } else {
                            crashManager.setKey("TheoryTestVM CurrentPage", it.first)
                            it.first
                        }
                    }

    /**
     * Order matters: count and categories must reach their subjects before startNewSessionEvent
     * ends session generation.
     */
    override fun startNewSession(numberOfQuestions: Int, categories: List<String>, timing: Boolean) {
        numberOfQuestionsEvent.onNext(numberOfQuestions)
        categoriesEvent.onNext(categories)
        enableTiming(timing)
        startNewSessionEvent.onNext(Unit)
    }

    override fun startSession(sessionId: String) {
        startSessionEvent.onNext(sessionId)
    }

    override fun enableTiming(timing: Boolean) {
        timedEvent.onNext(timing)
    }

    override fun userFinished() {
        userMarkedFinishedEvent.onNext(Unit)
    }

    override fun markSessionSubmitted() {
        // The !! calls throw if no count or timing flag was ever pushed; the catch still logs the
        // event, just with no properties.
        val properties = try {
            mapOf(
                    Pair("Number of questions", numberOfQuestionsEvent.value!!.toString()),
                    Pair("Is Timed", timedEvent.value!!.toString())
            )
        } catch (e: Exception) {
            mapOf()
        }
        analyticsManager.log("Theory test completed", properties)

        sessionMarkedFinishedEvent.onNext(Unit)
    }

    override fun goToNextPage() {
        // Capped at n+2. For n = 10, page 12 stays 12 and page 9 goes to 10.
        val nextPage = minOf((numberOfQuestionsEvent.value!! + 2), currentPageEvent.value!! + 1)
        currentPageEvent.onNext(nextPage)
    }

    override fun goToPreviousPage() {
        // Moving back from n+2 skips page n+1. For n = 10, page 12 gives 11, which is at least 11,
        // so it becomes 10; page 11 also gives 10.
        var previousPage = maxOf(0, currentPageEvent.value!! - 1)
        if (previousPage >= (numberOfQuestionsEvent.value!! + 1)) previousPage = numberOfQuestionsEvent.value!!
        currentPageEvent.onNext(previousPage)
    }

    /**
     * Not clamped here; goToNextPage and goToPreviousPage later apply minOf/maxOf to this raw
     * value.
     */
    override fun goToPage(value: Int) {
        currentPageEvent.onNext(value)
    }

    override fun showUnansweredDialog() {
        showUnansweredEvent.onNext(Unit)
    }

    override fun showFlaggedDialog() {
        showFlaggedEvent.onNext(Unit)
    }

    override fun questions(): Observable<List<String>> {
        // take(1) fixes the id list at the first emission, while the flag and answer outputs map
        // every session emission.
        return sessionObservable
                .map { session -> session.Questions!!.map { questionDB -> questionDB.SessionQuestionId!! } }
                .take(1)

    }

    override fun isTimed(): Observable<Triple<Boolean, Long, Long>> {
        // Emits again whenever either value changes, and startTime is read at that moment, so a
        // new count or timing flag restarts the countdown.
        return timedEvent.combineWithPair(numberOfQuestionsEvent).map {
            val startTime = System.currentTimeMillis()
            // Duration is the question count × THEORY_TEST_SECONDS_PER_QUESTION seconds, converted
            // to milliseconds.
            val endTime = startTime + (it.second * Constants.THEORY_TEST_SECONDS_PER_QUESTION * 1000L)
            Triple(it.first, startTime, endTime)
        }
    }

    override fun questionsFlagged(): Observable<List<Pair<String, Int>>> {
        return sessionObservable.map { session ->
            val questions = session.Questions!!
            // The index is attached before filtering so each flagged id keeps its position in the
            // session.
            questions.mapIndexed { index, questionDB -> Pair(questionDB, index) }
                    .filter { input -> input.first.QuestionFlagged!! }
                    .map { pair -> Pair(pair.first.SessionQuestionId!!, pair.second) }
        }
    }

    override fun questionsAnswered(): Observable<Pair<Int, Int>> {
        return sessionObservable.map {
            Pair(it.getNumberOfAnswersMatching(), it.getTotalQuestions())
        }

    }

    override fun goToPage(): Observable<Int> {
        return currentPageObservable
    }

    override fun numberOfIncorrectAnswers(): Observable<List<Pair<String, Int>>> {
        return sessionObservable.map {
            // Only counts are compared: a question is listed when the number of its correct
            // answers differs from the number of answers selected.
            it.Questions!!.mapIndexed { index, questionDB -> Pair(questionDB, index) }
                    .filter { input ->
                        (input.first.numberOfCorrectAnswers() != input.first.selectedAnswerIds.size)
                    }
                    .map { pair -> Pair(pair.first.SessionQuestionId!!, pair.second) }
        }
    }

    override fun userFinishConfirmation(): Observable<Unit> {
        // Emits on an explicit finish, and also on each count/page combination where the page
        // equals n+2, the final page.
        return Observable.merge(
                userMarkedFinishedEvent,
                numberOfQuestionsEvent.combineWithPair(currentPageEvent)
                        .filter { (numberOfQuestions, currentPage) -> currentPage == (numberOfQuestions + 2) }
                        .map { Unit })
    }

    override fun questionnaireSubmitted(): Observable<String> {
        return sessionMarkedFinishedEvent
                .delay(1, TimeUnit.SECONDS)
                .map {
                    // delay moves emission onto RxJava's computation scheduler by default, so a
                    // separate Realm instance is opened, used and closed on this thread.
                    val id = sessionId
                    val realmInstance = RealmDB.getInstance()
                    realmInstance.executeTransaction { inRealm ->
                        val s: SessionDB = inRealm.where(SessionDB::class.java).equalTo("SessionId", id).findFirst()!!
                        s.FinishDate = System.currentTimeMillis()
                        inRealm.copyToRealmOrUpdate(s)
                    }
                    realmInstance.close()
                    id
                }
                .flatMap { sessionId ->
                    FirebaseManager.runIfAuth(sessionId) { FirebaseManager.addTheoryTest(sessionId) }
                }
    }

    override fun flaggedDialogShown(): Observable<Unit> {
        return showFlaggedEvent
    }

    override fun unansweredDialogShown(): Observable<Unit> {
        return showUnansweredEvent
    }

    /**
     * Expose this same object through its input and output interfaces.
     */
    var inputs: TheoryTestVMInputs = this
    var outputs: TheoryTestVMOutputs = this
}
