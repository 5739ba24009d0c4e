package tmg.drivingtutor.firebase

import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * An implementation of ObservableOnSubscribe that deletes the user
 * attached to the current credentials.
 *
 */
object DeleteUserSubscriber : ObservableOnSubscribe<FirebaseWrapper<Boolean>>{

    /**
     * Initiates the subscription.
     *
     * @param emitter Emitter for the ObservableEmitter to
     * feed data back to the Observable.
     *
     * On success, there should be an emitter of a FirebaseWrapper with
     * its object being true.
     *
     * On failure, there should be an emitter of a FirebaseWrapper
     * wrapping the exception that occured in delete.
     *
     */
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<Boolean>>) {

        // If there is no current user, the task is null.
        val task = FirebaseManager.getAuth().currentUser?.delete()
        // Will throw NPE if pattern failed.
        task!!.addOnSuccessListener(OnSuccessListener<Void?> {
            // Only a successful delete emits true. A failure emits the wrapped exception as an
            // item. Neither path calls onComplete or onError.
            emitter.onNext(FirebaseWrapper(true))
        }).addOnFailureListener { emitter.onNext(FirebaseWrapper(it)) }
    }
}
