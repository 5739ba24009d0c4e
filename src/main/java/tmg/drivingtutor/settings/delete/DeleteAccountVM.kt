/*
 * Turns delete-account screen input into observable results. Each view call pushes onto a subject,
 * and a confirm click goes down the email or the Google chain only when the current Firebase
 * sign-in kind matches that chain. Each chain reauthenticates, calls deleteUser only after a
 * successful reauthentication, and merges failures with delete results into one output. Password
 * validity comes from the latest typed text.
 */
package tmg.drivingtutor.settings.delete

import android.content.Context

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import tmg.drivingtutor.firebase.FirebaseAuthState
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.firebase.FirebaseWrapper
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.utilities.extensions.withLatest

class DeleteAccountVM : BaseViewModel(), DeleteAccountVMInputs, DeleteAccountVMOutputs {

    /**
     * Each cancel click emits true, which clickedCancel passes straight through.
     */
    var cancelEvent: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * The Context is passed on to reauthenticateGoogle; the email chain ignores it.
     */
    var confirmEvent: PublishSubject<Context> = PublishSubject.create()

    /**
     * Seeded with an empty string, so isPasswordValid emits false on subscribe; for example
     * "abc12" maps to false and "abc123" to true.
     */
    var passwordEvent: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    /**
     * Both point at this instance and expose only the input or the output side.
     */
    var inputs: DeleteAccountVMInputs = this
    var outputs: DeleteAccountVMOutputs = this

    // Entry points
    override fun initViews() {

    }

    override fun password(password: String) {
        passwordEvent.onNext(password)
    }

    override fun clickCancel() {
        cancelEvent.onNext(true)
    }

    override fun clickConfirm(context: Context) {
        confirmEvent.onNext(context)
    }

    // Exit points
    override fun isPasswordValid(): Observable<Boolean> = passwordEvent.map { it.length >= 6 }
    override fun clickedCancel(): Observable<Boolean> = cancelEvent

    // Email reauthenticate, then delete if successful. Only a confirm click reauthenticates, with
    // the password typed by then; shared, so both branches below see the one reauthentication.
    var emailReauthenticateObservable: Observable<FirebaseWrapper<Boolean>> =
        confirmEvent
            .filter { FirebaseManager.authState() == FirebaseAuthState.SIGNED_IN_EMAIL }
            .withLatest(passwordEvent)
            .flatMap { FirebaseManager.reauthenticateUser(it.second) }
            .share()
    var emailDeleteObservable: Observable<FirebaseWrapper<Boolean>> =
        emailReauthenticateObservable.filter { it.isSuccessful }
            .flatMap { FirebaseManager.deleteUser() }
    /**
     * Failed reauthentications pass through unchanged, so the screen sees either the failure or
     * what deleteUser emits.
     */
    var emailObservable: Observable<FirebaseWrapper<Boolean>> =
        Observable.merge(emailReauthenticateObservable.filter { !it.isSuccessful }, emailDeleteObservable)

    // Google reauthenticate, then delete if successful (shared like the email chain)
    var googleReauthenticateObservable: Observable<FirebaseWrapper<Boolean>> =
        confirmEvent
            .filter { FirebaseManager.authState() == FirebaseAuthState.SIGNED_IN_GOOGLE }
            .flatMap { FirebaseManager.reauthenticateGoogle(it) }
            .share()
    var googleDeleteObservable: Observable<FirebaseWrapper<Boolean>> =
        googleReauthenticateObservable.filter { it.isSuccessful }
            .flatMap { FirebaseManager.deleteUser() }
    /**
     * This is the same merge as the email chain, applied to Google reauthentication.
     */
    var googleObservable: Observable<FirebaseWrapper<Boolean>> =
        Observable.merge(googleReauthenticateObservable.filter { !it.isSuccessful }, googleDeleteObservable)

    override fun accountConfirmedEmail(): Observable<FirebaseWrapper<Boolean>> = emailObservable
    /**
     * signOut runs for every Google result, failures included, and the value passes through
     * unchanged.
     */
    override fun accountConfirmedGoogle(): Observable<FirebaseWrapper<Boolean>> = googleObservable
            .map { FirebaseManager.signOut(); it }
}
