/*
 * Turns settings actions into RxJava streams. Each input method pushes a value onto a
 * PublishSubject. The init block chains each subject into local Realm or preference clearing,
 * followed by a Firebase call when signed in. Outputs only hand back these chains, so the work
 * runs once per value for each subscriber. Account deletion shares one subject: false means
 * requested and true means done.
 */
package tmg.drivingtutor.settings

import android.content.Context
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.db.models.SessionHazardDB
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.utils.base.BaseViewModel

class SettingsActivityVM(val prefs: PrefsManager) : BaseViewModel(), SettingsActivityVMInputs, SettingsActivityVMOutputs {

    override fun theoryTestDelete() {
        this.theoryTestDeleteEvent.onNext(true)
    }
    override fun theoryTestStarCleared() {
        this.theoryTestStarredEvent.onNext(true)
    }
    override fun hazardDelete(context: Context) {
        this.hazardDeleteEvent.onNext(context)
    }
    override fun logout() {
        this.logoutEvent.onNext(true)
    }
    override fun deleteAccount() {
        // False marks a request. requestAccountDelete passes only false values and accountDeleted
        // passes only true ones.
        this.deleteAccountEvent.onNext(false)
    }
    override fun deleteAccountDone() {
        this.deleteAccountEvent.onNext(true)
    }


    override fun theoryTestsDeletes(): Observable<Boolean> {
        return this.theoryTestDeleteObservable
    }
    override fun theoryTestsStarred(): Observable<Boolean> {
        return this.theoryTestStarredObservable
    }
    override fun hazardDeletes(): Observable<Boolean>{
        return this.hazardDeleteObservable
    }
    override fun logoutUser(): Observable<Boolean>{
        return this.logoutObservable
    }
    /**
     * Keeps only the false values from deleteAccount and maps them to true, so subscribers get a
     * plain trigger.
     */
    override fun requestAccountDelete(): Observable<Boolean> {
        return this.deleteAccountEvent
            .filter { !it }
            .map { true }
    }
    /**
     * Only true values from deleteAccountDone pass through, and each one signs out of Firebase
     * before it is forwarded.
     */
    override fun accountDeleted(): Observable<Boolean> {
        return this.deleteAccountEvent
            .filter { it }
            .map {
                FirebaseManager.signOut()  //signout here as account has been deleted
                it
            }
    }


    /**
     * PublishSubjects do not replay, so an input called before its output is subscribed is
     * dropped.
     */
    var theoryTestDeleteEvent = PublishSubject.create<Boolean>()
    var theoryTestStarredEvent = PublishSubject.create<Boolean>()
    var hazardDeleteEvent = PublishSubject.create<Context>()
    var logoutEvent = PublishSubject.create<Boolean>()
    var deleteAccountEvent = PublishSubject.create<Boolean>()
    var drinkEvent = PublishSubject.create<Boolean>()
    var lunchEvent = PublishSubject.create<Boolean>()


    /**
     * Both fields point to this same instance, seen through each interface.
     */
    var inputs: SettingsActivityVMInputs = this
    var outputs: SettingsActivityVMOutputs = this


    var theoryTestDeleteObservable: Observable<Boolean>
    var theoryTestStarredObservable: Observable<Boolean>
    var hazardDeleteObservable: Observable<Boolean>
    var logoutObservable: Observable<Boolean>

    /**
     * Kotlin runs initializers in source order, so this block must stay below the subject fields
     * it reads.
     */
    init {
        this.theoryTestDeleteObservable = this.theoryTestDeleteEvent
            .map {
                // Deletes every SessionDB record in one transaction and closes the instance, then
                // passes the incoming value on.
                val db = RealmDB.getInstance()
                db.executeTransaction { realm ->
                    realm.where(SessionDB::class.java).findAll().deleteAllFromRealm()
                }
                db.close()
                it
            }
            .flatMap {
                if (FirebaseManager.isSignedIn())
                    FirebaseManager.deleteAllTheoryTest()
                else
                    FirebaseManager.openReturn(true)
            }

        this.theoryTestStarredObservable = this.theoryTestStarredEvent
            .map {
                val db = RealmDB.getInstance()
                // Sets IsStarred to false on each starred session and writes them back. The map
                // then yields the result of db.close(), not the event value.
                db.executeTransaction { realm ->
                    val starredSessions = realm.where(SessionDB::class.java)
                        .equalTo("IsStarred", true)
                        .findAll()
                    starredSessions.forEach {
                        it.IsStarred = false
                    }
                    realm.copyToRealmOrUpdate(starredSessions)
                }
                db.close()
            }
            .flatMap {
                if (FirebaseManager.isSignedIn())
                    FirebaseManager.changeStarOnAllTheoryTest(false)
                else
                    FirebaseManager.openReturn(true)
            }

        // The emitted Context is never read. Preferences are cleared first, then the Realm hazard
        // sessions, then Firebase.
        this.hazardDeleteObservable = this.hazardDeleteEvent
            .map {
                prefs.hazardClearAll()  //clear prefs
            }
            .map {
                val db = RealmDB.getInstance()
                db.executeTransaction { realm ->
                    realm.where(SessionHazardDB::class.java).findAll().deleteAllFromRealm()
                }
                db.close()
            }
            .flatMap {  //delete in firebase
                if (FirebaseManager.isSignedIn())
                    FirebaseManager.deleteAllHazardPerception()
                else
                    FirebaseManager.openReturn(true)
            }

        // Emits the value returned by FirebaseManager.signOut() for each logout call.
        this.logoutObservable = this.logoutEvent
            .map {
                FirebaseManager.signOut()
            }
    }

}
