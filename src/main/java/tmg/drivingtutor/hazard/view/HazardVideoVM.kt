/*
 * Runs one hazard-perception video session. The view pushes the video id, timing and flag taps
 * through the input methods into Rx subjects, and observes output streams built on those subjects.
 * start() fixes the reference time and addFlag() records tap times. finished() then scores the
 * taps against the video's answer windows, saves the session to Realm, sets crash keys and passes
 * the result through a FirebaseManager call.
 */
package tmg.drivingtutor.hazard.view

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.realm.RealmList
import tmg.drivingtutor.crash.CrashManager
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.constants.HazardLinks
import tmg.drivingtutor.db.models.SessionHazardDB
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.utils.base.BaseViewModel
import java.util.UUID
import java.util.concurrent.TimeUnit

class HazardVideoVM(private val crashManager: CrashManager) : BaseViewModel(), HazardVideoVMInputs, HazardVideoVMOutputs {

    /*
     * Class declaration
     */
    // Inputs
    var inputs: HazardVideoVMInputs = this

    // Outputs
    var outputs: HazardVideoVMOutputs = this

    /**
     * Wall-clock millis set by start(). Flags are stored relative to it, so if start() never runs
     * they stay as absolute epoch millis.
     */
    var timestamp = 0L

    /*
     * Backing field declarations
     */
    private var startedAt: BehaviorSubject<Long> = BehaviorSubject.createDefault(0L)
    /**
     * This is a publish subject, so a view that subscribes after start() does not receive that
     * start.
     */
    private var startEvent: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Replays true to late subscribers, so subscribing to videoSubmitted() after finished() still
     * runs the scoring chain.
     */
    private var finishEvent: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Must hold an id before finished() fires, because videoSubmitted() reads it with !!.
     */
    private var hazardVideoIdEvent: BehaviorSubject<Int> = BehaviorSubject.create()

    /**
     * Seeded with an empty mutable set that addFlag() changes in place. Being a set, two taps in
     * the same millisecond count once.
     */
    private var flagSetEvent: BehaviorSubject<MutableSet<Long>> = BehaviorSubject.createDefault(mutableSetOf())

    private var totalTimeMillisEvent: BehaviorSubject<Long> = BehaviorSubject.create()
    private var progressMillisEvent: BehaviorSubject<Long> = BehaviorSubject.create()

    /*
     * Inputs interface
     */
    override fun initViews() {
    }

    override fun loadHazardVideoId(id: Int) {
        hazardVideoIdEvent.onNext(id)
    }

    override fun addFlag() {
        // Adds to the stored set, then re-emits that same set instance so subscribers see the new
        // flag.
        flagSetEvent.value!!.add(System.currentTimeMillis()).also {
            flagSetEvent.onNext(flagSetEvent.value!!)
        }
    }

    override fun setVideoTotalTime(totalTimeMillis: Long) {
        totalTimeMillisEvent.onNext(totalTimeMillis)
    }

    override fun setVideoProgress(progressMillis: Long) {
        progressMillisEvent.onNext(progressMillis)
    }

    override fun start() {
        timestamp = System.currentTimeMillis()
        startEvent.onNext(true)
    }

    override fun startedAt(timestamp: Long) {
        startedAt.onNext(timestamp)
    }

    override fun finished() {
        finishEvent.onNext(true)
    }


    /*
     * Outputs interface
     */
    override fun videoName(): Observable<String> =
        hazardVideoIdEvent.map {
            HazardLinks.getById(it).resName
        }

    /**
     * Skips the empty seed set and emits the largest stored tap time.
     */
    override fun flagAdded(): Observable<Long> =
        flagSetEvent
            .filter { it.isNotEmpty() }
            .map { it.sorted().last() }

    override fun videoProgress(): Observable<Long> = progressMillisEvent
    override fun videoTotal(): Observable<Long> = totalTimeMillisEvent

    override fun videoStart(): Observable<Boolean> = startEvent

    override fun videoSubmitted(): Observable<VideoSubmitted> =
        finishEvent
            .delay(1, TimeUnit.SECONDS)
            .map {
                var score = 0
                // Converts tap times to offsets from start(), so a tap at 4,500 after start() at
                // 1,000 becomes 3,500.
                val streamOfVideoFlag = flagSetEvent.value!!.map { it - timestamp }

                val hazardLink = HazardLinks.getById(hazardVideoIdEvent.value!!)

                // Windows are checked in order while score is still 0. A flag inside the window at
                // index i sets score to 5 - i, so missing window 0 but hitting window 1 gives 4,
                // and no hit leaves 0.
                hazardLink.listOfAnswers.forEachIndexed { index, answerPairs ->
                    // check if any of the flags were within the [position..(position + duration)] range
                    if (score == 0) {
                        streamOfVideoFlag.forEach { flag ->
                            if (flag in (answerPairs.first)..(answerPairs.first + answerPairs.second)) {
                                score = (5 - index)
                            }
                        }
                    }
                }

                // This random id is both the Realm primary key and the sessionId passed
                // downstream.
                val sessionUUID = UUID.randomUUID().toString()

                val realm = RealmDB.getInstance()
                // The transaction creates the session row under that key, and the Realm instance
                // is closed right after it.
                realm.executeTransaction {
                    val sessionHazardDB = it.createObject(SessionHazardDB::class.java, sessionUUID)
                    with(sessionHazardDB) {
                        CompletedDate = System.currentTimeMillis()
                        Flags = RealmList()
                        streamOfVideoFlag.forEach { flag ->
                            Flags?.add(flag)
                        }
                        HazardId = hazardLink.id
                        this.Score = score
                    }
                    it.copyToRealmOrUpdate(sessionHazardDB)
                }
                realm.close()

                crashManager.setKey("HazardVideoVM Score", score)
                crashManager.setKey("HazardVideoVM HazardId", hazardLink.id)

                VideoSubmitted(
                    score,
                    hazardVideoIdEvent.value!!,
                    flagSetEvent.value!!.toSet(),
                    sessionUUID
                )
            }
            .flatMap { data ->
                with(FirebaseManager) {
                    runIfAuth(data) {
                        addHazardPerception(data.sessionId)
                    }
                }
            }
}
