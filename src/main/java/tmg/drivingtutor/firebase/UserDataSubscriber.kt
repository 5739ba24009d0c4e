/*
 * Turns Firebase auth state changes into a stream of optional users, emitting an empty Nilable
 * when no one is signed in. A listener is registered on subscribe and removed when the
 * subscription is disposed, so each subscriber gets its own listener.
 */
package tmg.drivingtutor.firebase

import com.google.firebase.auth.FirebaseAuth
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import tmg.drivingtutor.firebase.models.UserModel
import tmg.drivingtutor.utils.Nilable

object UserDataSubscriber : ObservableOnSubscribe<Nilable<UserModel>> {

    override fun subscribe(emitter: ObservableEmitter<Nilable<UserModel>>) {
        val auth = FirebaseManager.getAuth()
        val authStateListener: FirebaseAuth.AuthStateListener = FirebaseAuth.AuthStateListener {
            if (it.currentUser != null) {

                // For the google.com provider, the uid, email, name and photo come from the first
                // provider entry. An empty provider list emits an empty Nilable.
                if (it.currentUser!!.providerId == "google.com") {
                    val users = it.currentUser!!.providerData
                            .map { userInfo ->
                                UserModel(
                                        userInfo.uid,
                                        userInfo.email ?: "",
                                        userInfo.displayName,
                                        userInfo.photoUrl?.toString())
                            }
                    emitter.onNext(Nilable(users.firstOrNull()))
                } else {
                    // Other providers give only the uid and email, and a missing email becomes an
                    // empty string.
                    val user = UserModel(it.currentUser!!.uid, it.currentUser!!.email ?: "")
                    emitter.onNext(Nilable(user))
                }
            } else emitter.onNext(Nilable())
        }
        auth.addAuthStateListener(authStateListener)

        emitter.setDisposable(Disposable.fromAction {
            auth.removeAuthStateListener(authStateListener)
        })
    }
}
