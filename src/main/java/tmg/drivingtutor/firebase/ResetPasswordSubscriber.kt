package tmg.drivingtutor.firebase

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * An implementation of ObservableOnSubscriber that attempts to send a
 * reset password link to the user's registered email. The
 * subscription returns an emitter of the email sent to, or the
 * exception caught during a process failure.
 *
 * @constructor Creates a new ResetPasswordSubscriber
 *
 * @property email The email to send the reset link to.
 *
 */
class ResetPasswordSubscriber(
    private val email: String
) : ObservableOnSubscribe<FirebaseWrapper<String>> {

    /**
     * Initiates the subscription.
     *
     * @param emitter: Emitter for the ObservableEmitter to
     * feed data back to the Observable.
     *
     * On success, there should be an emitter of the email held
     * inside of a FirebaseWrapper object.
     *
     * On failure, there should be an emitter of a FirebaseWrapper
     * wrapping the exception that occured in sendPasswordResetEmail.
     *
     * Caveat: It is up to the user to implement a direct subscription
     * using the processing method via onNext or onSuccess.
     *
     */
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<String>>) {

        // The task completes when Firebase accepts the send request. It does not wait for the user
        // to actually reset the password.
        FirebaseManager.getAuth().sendPasswordResetEmail(email)
            .addOnSuccessListener(object : OnSuccessListener<Void?> {

                /**
                 * Callback triggered upon a successful sending of a
                 * reset password link. Returns an emitter of the email
                 * successfully sent to.
                 *
                 */
                override fun onSuccess(p0: Void?) {
                    // The email is echoed back so the caller can report where the link went,
                    // because the Void result carries nothing else.
                    emitter.onNext(FirebaseWrapper(email))
                }

            }).addOnFailureListener(object : OnFailureListener {

                /**
                 * Callback triggered upon receiving an exception. Acts
                 * on and returns the caught exception.
                 *
                 */
                override fun onFailure(p0: Exception) {
                    // Failures arrive as a wrapped exception item. This subscriber never calls
                    // onError or onComplete, so the stream stays open either way.
                    emitter.onNext(FirebaseWrapper(p0))
                }

            })
    }

}
