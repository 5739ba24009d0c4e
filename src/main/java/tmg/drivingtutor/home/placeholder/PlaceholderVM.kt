/*
 * Turns sign-in taps into an event stream and derives the login label and theory-test prompt
 * streams from FirebaseManager. Both theory-test outputs share one updateTheoryTests observable,
 * which is created when the view model is built.
 */
package tmg.drivingtutor.home.placeholder

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import tmg.drivingtutor.R
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.utils.base.BaseViewModel

class PlaceholderVM : BaseViewModel(), PlaceholderVMInputs, PlaceholderVMOutputs {

    /**
     * Both point at this instance, so callers reach it through the narrower interfaces.
     */
    var inputs: PlaceholderVMInputs = this
    var outputs: PlaceholderVMOutputs = this

    /**
     * A PublishSubject does not replay, so a tap before anyone subscribes is lost.
     */
    var getStartedEvent: PublishSubject<Unit> = PublishSubject.create()
    var theoryTestSyncObservable: Observable<Boolean> = FirebaseManager.updateTheoryTests()

    override fun clickSignIn() {
        getStartedEvent.onNext(Unit)
    }

    override fun getSignInClicked(): Observable<Unit> = getStartedEvent

    override fun showTheoryTestsPrompt(): Observable<Boolean> {
        // Only prompt once at least one session has been finished
        return theoryTestSyncObservable.filter {
            // Opens a Realm instance for each emitted value and closes it after counting finished
            // sessions.
            val realm = RealmDB.getInstance()
            val sessions = realm.where(SessionDB::class.java).isNotNull("FinishDate").findAll()
            val success = sessions.size > 0
            realm.close()
            success
        }
    }

    override fun theoryTestSynced(): Observable<Boolean> {
        return theoryTestSyncObservable
    }

    override fun loginButtonText(): Observable<Int> {
        return FirebaseManager.userData()
                .map {
                    it.isNotNull()
                }
                .map {
                    // True means user data is present, so the label is view_profile; otherwise it
                    // is login.
                    if (it) R.string.view_profile else R.string.login
                }
    }
}
