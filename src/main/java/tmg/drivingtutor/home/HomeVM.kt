/*
 * Provides the completed test sessions as a date-grouped list and turns star and delete requests
 * into local database writes followed by a remote sync. markStarred and deleteSession push onto
 * two PublishSubjects; the matching output observables run a Realm transaction for each event and
 * then flatMap to a FirebaseManager call when signed in, or to openReturn otherwise. Because these
 * chains start from subjects, events pushed before anyone subscribes are lost, and the write runs
 * once per subscriber.
 */
package tmg.drivingtutor.home

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.utilities.extensions.startOfDay
import tmg.utilities.extensions.toFormatDDMMYYYY

class HomeVM : BaseViewModel(), HomeVMInputs, HomeVMOutputs {

    var bookmarkedEvent = PublishSubject.create<Pair<String, Boolean>>()
    var deleteSessionEvent = PublishSubject.create<String>()

    /**
     * The session id is used for both the model id and sessionId.
     */
    private val previousSessionsObservable: Observable<List<HomeResultSuperModel>> = SessionDB.allCompleted().map {
        it.map { db ->
            val sessionId = db.SessionId!!
            val finishDate = db.FinishDate!!
            val startDate = db.StartDate!!
            // Difference is divided by 1000 and truncated, e.g. 125400 gives 125.
            val duration = ((finishDate - startDate) / 1000).toInt()
            HomeResultModel(sessionId, sessionId, db.getCorrect(), db.getTotalQuestions(), finishDate, duration, db.getTotalFlagged(), db.IsStarred!!)
        }
    }.map {
        //Add section headers by date
        val temp = arrayListOf<HomeResultSuperModel>()
        // A header is added whenever the formatted date differs from the previous item's, so
        // sessions are only grouped if they arrive ordered by date; for days A, A, B the list
        // becomes header, A, A, header, B.
        var strHeader = ""
        it.forEach { model ->
            val c = model.date
            val strDate = model.date.toFormatDDMMYYYY()
            if (strHeader != strDate) {
                // The header carries the start-of-day time, not the session's own time.
                temp.add(HomeHeaderModel(c.startOfDay().time))
            }
            temp.add(model)
            strHeader = strDate
        }
        temp
    }

    /**
     * The output Boolean comes from the remote call when signed in, otherwise openReturn echoes
     * the new starred flag.
     */
    private val starSessionObservable = bookmarkedEvent.map { (sessionId, isStarred) ->
        realm.executeTransaction {
            val ss = SessionDB.id(it, sessionId)
            ss.IsStarred = isStarred
            it.copyToRealmOrUpdate(ss)
        }
        Pair(sessionId, isStarred)
    }.flatMap { (sessionId, starred) ->
        if (FirebaseManager.isSignedIn()) FirebaseManager.changeStarTheoryTest(sessionId, starred)
        else FirebaseManager.openReturn(starred)
    }

    private val deleteSessionObservable = deleteSessionEvent.map { sessionId ->
        realm.executeTransaction {
            // A missing session is skipped, but the id is still passed on and the remote delete
            // still runs.
            val ss = it.where(SessionDB::class.java).equalTo("SessionId", sessionId).findFirst()
            if (ss != null) {
                ss.deleteFromRealm()
            }
        }
        sessionId
    }.flatMap { sessionId ->
        if (FirebaseManager.isSignedIn()) FirebaseManager.deleteTheoryTest(sessionId)
        else FirebaseManager.openReturn(true)
    }

    var updateTheoryTestObservable = FirebaseManager.updateTheoryTests()

    /**
     * Both point at this instance, giving callers separate input and output views of it.
     */
    var inputs: HomeVMInputs = this
    var outputs: HomeVMOutputs = this

    override fun initViews() {

    }

    override fun markStarred(sessionId: String, isStarred: Boolean) {
        bookmarkedEvent.onNext(Pair(sessionId, isStarred))
    }

    override fun deleteSession(sessionId: String) {
        deleteSessionEvent.onNext(sessionId)
    }

    override fun previousTests(): Observable<List<HomeResultSuperModel>> {
        return previousSessionsObservable
    }

    override fun sessionStarred(): Observable<Boolean> {
        return starSessionObservable
    }

    override fun sessionDeleted(): Observable<Boolean> {
        return deleteSessionObservable
    }

    override fun theoryTestsUpdated(): Observable<Boolean> {
        return updateTheoryTestObservable
    }

}
