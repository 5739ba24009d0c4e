package tmg.drivingtutor.firebase

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.EmailAuthProvider
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * An ObservableOnSubcription implementation that reauthenticates the
 * user's current credentials to the registered email and password
 *
 * @constructor Creates a new ReauthenticateUserSubscriber.
 *
 * @property email User provided original email to reauthenticate.
 * @property password User provided original password to reauthenticate.
 *
 */
class ReauthenticateUserSubscriber(
    private val email: String,
    private val password: String
) : ObservableOnSubscribe<FirebaseWrapper<Boolean>> {

    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<Boolean>>) {

        val currentUser = FirebaseManager.getAuth().currentUser

        // getCredential only builds the credential object from the constructor's email and
        // password. The check happens in reauthenticate.
        val credential = EmailAuthProvider.getCredential(email, password)

        if (currentUser == null) {
            emitter.onNext(FirebaseWrapper(false))
            return
        }

        // Reached only with a signed-in user.
        val task = currentUser.reauthenticate(credential)

        // Success emits true. A rejected email or password arrives as a wrapped exception item, so
        // callers must check the wrapper rather than onError.
        task.addOnSuccessListener(OnSuccessListener<Void?> {
            emitter.onNext(FirebaseWrapper(true))
        }).addOnFailureListener {
            emitter.onNext(FirebaseWrapper(it))
        }
    }

}
