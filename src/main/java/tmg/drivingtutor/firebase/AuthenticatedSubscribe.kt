/*
 * Emits the current user's uid each time Firebase reports an auth state change while a user is
 * signed in. Nothing is emitted while no user is signed in. The listener is added on subscribe and
 * removed when the subscription is disposed.
 */
package tmg.drivingtutor.firebase

import com.google.firebase.auth.FirebaseAuth

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action

object AuthenticatedSubscribe : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        val fAuth = FirebaseManager.getAuth()
        val listener = object : FirebaseAuth.AuthStateListener {
            override fun onAuthStateChanged(fbAuth: FirebaseAuth) {
                if (fbAuth.currentUser != null) {
                    emitter.onNext(fbAuth.currentUser!!.uid)
                }
            }
        }
        fAuth.addAuthStateListener(listener)
        // Removal is tied to disposal, so the listener does not outlive its subscriber.
        emitter.setDisposable(Disposable.fromAction(object : Action {
            override fun run() {
                fAuth.removeAuthStateListener(listener)
            }
        }))
    }
}
