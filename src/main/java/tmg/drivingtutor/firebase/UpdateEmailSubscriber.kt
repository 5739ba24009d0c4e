/*
 * Changes the signed-in user's email on each subscription, emitting the new address on success or
 * the wrapped exception on failure.
 */
package tmg.drivingtutor.firebase

import com.google.android.gms.tasks.OnSuccessListener

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class UpdateEmailSubscriber<T>(
    private val email: String
): ObservableOnSubscribe<FirebaseWrapper<String>> {
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<String>>) {
        // Needs a signed-in user: if there is none, !! throws inside subscribe, which RxJava's
        // Observable.create passes to onError.
        val currentUser = FirebaseManager.getAuth().currentUser!!
        currentUser.updateEmail(email).addOnSuccessListener(object: OnSuccessListener<Void> {
            override fun onSuccess(v: Void?) {
                emitter.onNext(FirebaseWrapper(email))
            }
        }).addOnFailureListener(UpdateEmailFailureListener(emitter))
    }
}
