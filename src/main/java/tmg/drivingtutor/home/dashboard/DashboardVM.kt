/*
 * Turns dashboard taps and lifecycle calls into Rx streams that the screen subscribes to. Each
 * input method pushes a value into a private subject, and each output method returns that subject,
 * sometimes filtered or mapped into a Firebase or Realm call. Most subjects are PublishSubjects,
 * so the screen must subscribe before calling an input or the event is lost. Only the page subject
 * keeps its last value and replays it. Apart from the shared Google sign-in stream, outputs that
 * call FirebaseManager inside map or flatMap run that call once per subscriber for each event.
 */
package tmg.drivingtutor.home.dashboard

import android.content.Context

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseUser

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.db.seeding.RealmSeeder
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.firebase.FirebaseWrapper
import tmg.drivingtutor.firebase.models.UserModel
import tmg.drivingtutor.utils.Logg
import tmg.drivingtutor.utils.Nilable
import tmg.drivingtutor.utils.base.BaseViewModel

class DashboardVM : BaseViewModel(), DashboardVMInputs, DashboardVMOutputs {
    /**
     * Starts at HOME so the first subscriber to pageShown gets a page at once; this is the only
     * subject that replays its value.
     */
    private val pageEvent = BehaviorSubject.createDefault(DashboardPage.HOME)
    private val loginRequestEvent = PublishSubject.create<Boolean>()
    private val bookNowEvent = PublishSubject.create<Unit>()
    private val settingsEvent = PublishSubject.create<Unit>()
    var signInWithGoogleAccount: PublishSubject<GoogleSignInAccount> = PublishSubject.create<GoogleSignInAccount>()
    private val populateDBEvent = PublishSubject.create<Context>()
    private val bookNowTheoryTestEvent = PublishSubject.create<Unit>()
    private val bookNowPracticalTestEvent = PublishSubject.create<Unit>()
    private val reminderTheoryTestEvent = PublishSubject.create<Unit>()
    private val reminderPracticalTestEvent = PublishSubject.create<Unit>()
    private val loginEvent = PublishSubject.create<Boolean>()
    private val syncEvent = PublishSubject.create<Boolean>()

    /**
     * Both point at this instance, so a caller can reach the same object through the narrower
     * input or output interface.
     */
    var inputs: DashboardVMInputs = this
    var outputs: DashboardVMOutputs = this

    override fun pageShown(): Observable<DashboardPage> {
        // Runs a Realm query each time HOME is emitted. With no session whose FinishDate is set,
        // HOME becomes HOME_PLACEHOLDER, and every other page passes through unchanged.
        return pageEvent.map {
            // The home page is only shown once at least one session has been finished
            if (it == DashboardPage.HOME) {
                if (realm.where(SessionDB::class.java)
                        .isNotNull("FinishDate")
                        .findAll()
                        .size == 0
                )
                    DashboardPage.HOME_PLACEHOLDER
                else
                    DashboardPage.HOME
            } else {
                it
            }
        }
    }

    override fun refreshPage() {
        // Re-emits the current page so that pageShown maps it again, which lets HOME switch to or
        // from HOME_PLACEHOLDER after sessions change.
        pageEvent.value?.let {
            pageEvent.onNext(it)
        }
    }

    override fun syncAllResultsAfterLogin() {
        syncEvent.onNext(true)
    }

    override fun initialDBPopulation(context: Context) {
        populateDBEvent.onNext(context)
    }

    override fun clickProfileImage() {
        loginEvent.onNext(true)
    }

    override fun clickBookNow() {
        bookNowEvent.onNext(Unit)
    }

    override fun clickSettings() {
        settingsEvent.onNext(Unit)
    }

    override fun clickLogin() {
        loginRequestEvent.onNext(true)
    }

    override fun clickLogout() {
        loginRequestEvent.onNext(false)
    }

    override fun clickBookNowTheoryTest() {
        bookNowTheoryTestEvent.onNext(Unit)
    }

    override fun clickBookNowPracticalTest() {
        bookNowPracticalTestEvent.onNext(Unit)
    }

    override fun clickPage(value: DashboardPage) {
        pageEvent.onNext(value)
    }

    override fun signInGoogle(signInAccount: GoogleSignInAccount) {
        signInWithGoogleAccount.onNext(signInAccount)
    }

    /**
     * Built at construction from the subject held at that moment. The share call lets
     * signInWithGoogleSuccess and other concurrent subscribers reuse one FirebaseManager sign-in
     * per account instead of starting one each.
     */
    var signInGoogleObservable: Observable<FirebaseWrapper<FirebaseUser>> = signInWithGoogleAccount
        .flatMap {
            // A null idToken throws here, which ends the stream with an error.
            FirebaseManager.signInGoogle(it.idToken!!)
        }
        .share()

    override fun bookNowClicked(): Observable<Unit> {
        return bookNowEvent
    }

    override fun loginSynchronisationComplete(): Observable<Boolean> {
        // Runs the two uploads in order: each emission from addAllTheoryTest starts the hazard
        // perception upload, and only that second result's isSuccessful is emitted.
        return syncEvent
            .flatMap {
                FirebaseManager.addAllTheoryTest()
            }
            .flatMap {
                FirebaseManager.addAllHazardPerception()
            }
            .map {
                it.isSuccessful
            }
    }

    override fun settingsClicked(): Observable<Unit> {
        return settingsEvent
    }

    override fun signInWithGoogleSuccess(): Observable<Unit> {
        return signInGoogleObservable
            .filter {
                it.isSuccessful
            }.map {
                Unit
            }
    }

    override fun loginAction(): Observable<Boolean> {
        // Emits the sign-in state at the moment of each profile image tap, not whether a login
        // took place.
        return loginEvent
            .map {
                FirebaseManager.isSignedIn()
            }
    }

    override fun bookTheoryTest(): Observable<Unit> {
        return bookNowTheoryTestEvent
    }

    override fun bookPracticalTest(): Observable<Unit> {
        return bookNowPracticalTestEvent
    }

    override fun showBookTheoryTest(): Observable<Boolean> {
        // Uses the already mapped page, so HOME_PLACEHOLDER gives false; for example, with no
        // finished session HOME arrives as HOME_PLACEHOLDER and this emits false.
        return pageShown()
            .map {
                (it == DashboardPage.THEORY_TEST
                        || it == DashboardPage.HAZARD_PERCEPTION
                        || it == DashboardPage.HOME)
            }
    }

    override fun reminderTheoryTest(): Observable<Unit> {
        return reminderTheoryTestEvent
    }

    override fun reminderPracticalTest(): Observable<Unit> {
        return reminderPracticalTestEvent
    }

    override fun appUpdated(): Observable<Boolean> {
        // Because of take(1), seeding happens only on the first initialDBPopulation call after
        // subscribing. The seeding runs on the io scheduler, and its true result is delivered on
        // the main thread.
        return populateDBEvent
            .take(1)
            .observeOn(Schedulers.io())
            .map { context ->
                Logg.debug("DB Seeding - Realm seeding")
                RealmSeeder.setupTheory(context)
                true
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun loggedIn(): Observable<Nilable<UserModel>> {
        return FirebaseManager.userData()
    }

    override fun clickedLogin(): Observable<Boolean> {
        // clickLogin and clickLogout share one subject: clickedLogin keeps the true values and
        // successfullyLoggedOut keeps the false ones.
        return loginRequestEvent
            .filter {
                it
            }
    }

    override fun successfullyLoggedOut(): Observable<Boolean> {
        return loginRequestEvent
            .filter {
                !it
            }
            .map {
                // signOut runs inside map, once for each subscriber per logout, and its result is
                // emitted.
                FirebaseManager.signOut()
            }
    }
}
