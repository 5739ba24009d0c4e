/*
 * Changes the signed-in user's password and emits a FirebaseWrapper holding the new password on
 * success or the exception on failure. No completion is ever signalled.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class PasswordUpdateSubscriber(private val password: String) : ObservableOnSubscribe<FirebaseWrapper<String>> {
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<String>>) {
        FirebaseManager.getAuth().currentUser!!
                .updatePassword(password)
                .addOnSuccessListener { emitter.onNext(FirebaseWrapper(password)) }
                .addOnFailureListener { exception -> emitter.onNext(FirebaseWrapper<String>(exception)) }
    }
}
