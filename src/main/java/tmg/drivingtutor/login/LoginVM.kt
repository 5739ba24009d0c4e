/*
 * Connects LoginActivity to Firebase sign-in. clickSignInGoogle emits Unit on a PublishSubject
 * that the activity observes to launch Google's intent. signInGoogle pushes the account into a
 * BehaviorSubject, which is flat-mapped into FirebaseManager.signInGoogle with the account's ID
 * token, shared, and filtered to successful results for signInWithGoogleSuccess.
 */
package tmg.drivingtutor.login

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseUser

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.firebase.FirebaseWrapper
import tmg.drivingtutor.utils.base.BaseViewModel

class LoginVM(): BaseViewModel(), LoginVMInputs, LoginVMOutputs {

    var signInWithGoogleRequestedEvent: PublishSubject<Unit> = PublishSubject.create<Unit>()
    /**
     * Replays the latest account to a subscriber that attaches after it was pushed.
     */
    var signInWithGoogleAccount: BehaviorSubject<GoogleSignInAccount> = BehaviorSubject.create<GoogleSignInAccount>()

    var inputs: LoginVMInputs = this
    var outputs: LoginVMOutputs = this

    override fun clickSignInGoogle() {
        signInWithGoogleRequestedEvent.onNext(Unit)
    }

    override fun signInGoogle(signInAccount: GoogleSignInAccount) {
        signInWithGoogleAccount.onNext(signInAccount)
    }

    /**
     * idToken!! depends on the activity requesting an ID token, and a null token throws. share()
     * lets all subscribers use one upstream subscription, so each account triggers one Firebase
     * call.
     */
    var signInGoogleObservable: Observable<FirebaseWrapper<FirebaseUser>> =
            signInWithGoogleAccount.flatMap { account -> FirebaseManager.signInGoogle(account.idToken!!) }.share()

    override fun signInWithGoogleRequested(): Observable<Unit> = signInWithGoogleRequestedEvent
    /**
     * Results with isSuccessful false are dropped, so only successes reach the activity.
     */
    override fun signInWithGoogleSuccess() = signInGoogleObservable.filter { it.isSuccessful }.map { Unit }

}
