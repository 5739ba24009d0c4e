/*
 * Combines the earlier account-creation result with the name update result into a FirebaseSignUp;
 * result's model must be a FirebaseUser, otherwise the !! or the cast throws.
 */
package tmg.drivingtutor.firebase

import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseUser

import io.reactivex.rxjava3.functions.Function

class SignUpResultMapper<T, R>(private val result: FirebaseWrapper<*>): Function<FirebaseWrapper<T>, FirebaseSignUp> {
    override fun apply(wrapper: FirebaseWrapper<T>): FirebaseSignUp {
        return if(wrapper.isSuccessful) {
            // On success, the update's model must be the new name as a String.
            FirebaseSignUp((result.model!! as FirebaseUser).email, wrapper.model!! as String, false)
        }
        else {
            FirebaseSignUp((result.model!! as FirebaseUser).email, null, wrapper.exception is FirebaseNetworkException)
        }
    }
}
