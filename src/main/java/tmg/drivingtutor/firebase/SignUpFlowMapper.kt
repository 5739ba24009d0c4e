/*
 * Second stage of sign-up: takes the account-creation result and, if it succeeded, chains a
 * display name update, turning either outcome into a single FirebaseSignUp.
 */
package tmg.drivingtutor.firebase

import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseUser

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class SignUpFlowMapper<T, R>(private val displayName: String)
    : Function<FirebaseWrapper<T>, ObservableSource<out FirebaseSignUp>> {
    override fun apply(wrapper: FirebaseWrapper<T>): ObservableSource<out FirebaseSignUp> {
        // Only a created account gets its display name set
        return if (!wrapper.isSuccessful) {
            // Failed creation: email from the model if it holds a user, no name, and a flag set
            // only when the exception is a FirebaseNetworkException.
            Observable.just(FirebaseSignUp(
                (wrapper.model as FirebaseUser?)?.email,
                null, wrapper.exception is FirebaseNetworkException))
        } else {
            FirebaseManager.updateName(displayName)
                .map(SignUpResultMapper<String, FirebaseSignUp>(wrapper))
        }
    }
}
