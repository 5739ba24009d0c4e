/*
 * Reauthenticates the signed-in Firebase user with a credential built from the ID token of the
 * last Google account signed in on the device. The outcome arrives as one FirebaseWrapper
 * emission: true on success, false when no Firebase user is signed in, or the exception from the
 * failed task.
 */
package tmg.drivingtutor.firebase

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.GoogleAuthProvider
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * An ObservableOnSubcription implementation that reauthenticates the
 * current user with the last signed in Google account.
 *
 * @constructor Creates a new ReauthenticateGoogleSubscriber.
 *
 */
class ReauthenticateGoogleSubscriber(
    private val context: Context
) : ObservableOnSubscribe<FirebaseWrapper<Boolean>> {

    /**
     * When no Google account has signed in, nothing is emitted. The stream is never completed, so
     * any emission comes later from a task callback.
     */
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<Boolean>>) {
        val account = GoogleSignIn.getLastSignedInAccount(context)

        if (account != null) {
            val idToken = account.idToken

            val credential = GoogleAuthProvider.getCredential(idToken, null)
            val currentUser = FirebaseManager.getAuth().currentUser

            if (currentUser == null) {
                // A wrapped false means no Firebase user was signed in, while a failed
                // reauthentication arrives as a wrapped exception.
                emitter.onNext(FirebaseWrapper(false))
                return
            }

            // Reached only with a signed-in user.
            val task = currentUser.reauthenticate(credential)

            task.addOnSuccessListener(OnSuccessListener<Void?> {
                emitter.onNext(FirebaseWrapper(true))
            }).addOnFailureListener {
                emitter.onNext(FirebaseWrapper(it))
            }
        }
    }

}
