/*
 * Creates a new email and password account each time the Observable is subscribed, and routes the
 * task's outcome to success and failure listeners that both emit on the same emitter.
 */
package tmg.drivingtutor.firebase

import com.google.firebase.auth.FirebaseUser

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class EmailSignUpSubscriber<T>(private val email: String,
                               private val password: String)
    : ObservableOnSubscribe<FirebaseWrapper<FirebaseUser>> {
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<FirebaseUser>>) {
        FirebaseManager.getAuth().createUserWithEmailAndPassword(email, password)
            .addOnSuccessListener(EmailSignUpSuccessListener(emitter))
            .addOnFailureListener(EmailSignUpFailureListener(emitter))
    }
}
