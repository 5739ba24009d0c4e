/*
 * Turns a Google ID token into a Firebase credential and signs in with it on each subscription,
 * sending the outcome to success and failure listeners that share one emitter.
 */
package tmg.drivingtutor.firebase

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class GoogleSignInSubscriber<T>(private val idToken: String)
    : ObservableOnSubscribe<FirebaseWrapper<FirebaseUser>> {
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<FirebaseUser>>) {
        // Only the ID token is given; the access token argument is null.
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        FirebaseManager.getAuth().signInWithCredential(credential)
            .addOnSuccessListener(GoogleSignInSuccessListener(emitter))
            .addOnFailureListener(GoogleSignInFailureListener(emitter))
    }
}
