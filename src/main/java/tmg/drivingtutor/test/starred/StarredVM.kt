/*
 * Turns starred, completed sessions from the local database into a date-grouped list, and carries
 * out star and delete requests. Input methods push onto subjects. Each subject's chain updates
 * Realm in a transaction, then calls FirebaseManager when signed in. The chains only act while the
 * matching output is subscribed.
 */
package tmg.drivingtutor.test.starred

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.home.HomeHeaderModel
import tmg.drivingtutor.home.HomeResultModel
import tmg.drivingtutor.home.HomeResultSuperModel
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.utilities.extensions.startOfDay
import tmg.utilities.extensions.toFormatDDMMYYYY

class StarredVM : BaseViewModel(), StarredVMInputs, StarredVMOutputs {

    var sessionClickedEvent = PublishSubject.create<String>()
    var bookmarkedEvent = PublishSubject.create<Pair<String, Boolean>>()
    var deleteSessionEvent = PublishSubject.create<String>()

    /**
     * Every SessionDB becomes one result row. The !! on SessionId, FinishDate, StartDate and
     * IsStarred throws a NullPointerException when that field is null, which ends the stream with
     * an error.
     */
    var sectionsObservable: Observable<List<HomeResultSuperModel>> = SessionDB.allCompletedStarred()
            .map {
                var ret = arrayListOf<HomeResultModel>()
                for (dbSession in it) {
                    // Duration is whole seconds: a start of 1_000_000 ms and a finish of 1_125_000
                    // ms gives 125.
                    val homeResultModel = HomeResultModel(dbSession.SessionId!!,
                            dbSession.SessionId!!, dbSession.getCorrect(),
                            dbSession.getTotalQuestions(), dbSession.FinishDate!!,
                            ((dbSession.FinishDate!! - dbSession.StartDate!!) / 1_000).toInt(),
                            dbSession.getTotalFlagged(), dbSession.IsStarred!!)
                    ret.add(homeResultModel)
                }
                ret.toList()
            }
            .map {
                val retList = arrayListOf<HomeResultSuperModel>()
                var lastDateString = ""
                var lastDate: Long = 0
                // Insert a header before the first result of each day
                for (model in it) {
                    val dateString = model.date.toFormatDDMMYYYY()
                    // Only the previous date is compared. Finish dates A, A, B yield header A, r1,
                    // r2, header B, r3, while A, B, A would give A a second header. An empty input
                    // yields an empty list.
                    if (lastDateString != dateString) {
                        lastDateString = dateString
                        lastDate = model.date.startOfDay().time
                        retList.add(HomeHeaderModel(lastDate))
                        retList.add(model)
                    } else {
                        retList.add(model)
                    }
                }
                retList.toList()
            }

    var starSessionObservable: Observable<Boolean> = bookmarkedEvent
            .map {
                val sessionId = it.first
                val isStarred = it.second
                // The flag is committed locally before any Firebase call, so the local change
                // stays even if the later call fails.
                realm.executeTransaction {realm ->
                    val db = SessionDB.id(realm, sessionId)
                    db.IsStarred = isStarred
                    realm.copyToRealmOrUpdate(db)
                }
                Pair(sessionId, isStarred)
            }.flatMap {
                // When signed out, the stream continues through openReturn with the starred flag
                // instead of a remote update.
                if (FirebaseManager.isSignedIn()) {
                    FirebaseManager.changeStarTheoryTest(it.first, it.second)
                } else {
                    FirebaseManager.openReturn(it.second)
                }
            }

    var deleteSessionObservable: Observable<Boolean> = deleteSessionEvent
            .map {
                // A session id with no stored row deletes nothing but still passes the id on to
                // the Firebase step.
                realm.executeTransaction { realm ->
                    realm.where(SessionDB::class.java).equalTo("SessionId", it).findFirst()?.deleteFromRealm()
                }
                it
            }.flatMap {
                if (FirebaseManager.isSignedIn()) {
                    FirebaseManager.deleteTheoryTest(it)
                } else {
                    FirebaseManager.openReturn(true)
                }
            }

    var theoryTestsUpdate: Observable<Boolean> = FirebaseManager.updateTheoryTests()

    /**
     * Both point at this instance, so callers reach it only through the input or output interface.
     */
    var inputs: StarredVMInputs = this
    var outputs: StarredVMOutputs = this

    override fun initViews() {
    }

    override fun clickSession(id: String) {
        sessionClickedEvent.onNext(id)
    }

    override fun markStarred(sessionId: String, isStarred: Boolean) {
        bookmarkedEvent.onNext(Pair(sessionId, isStarred))
    }

    override fun deleteSession(sessionId: String) {
        deleteSessionEvent.onNext(sessionId)
    }

    override fun sections(): Observable<List<HomeResultSuperModel>> {
        return sectionsObservable
    }

    override fun sessionStarred(): Observable<Boolean> {
        return starSessionObservable
    }

    override fun sessionDeleted(): Observable<Boolean> {
        return deleteSessionObservable
    }

    override fun theoryTestSynced(): Observable<Boolean> {
        return theoryTestsUpdate
    }
}
