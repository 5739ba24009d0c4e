/*
 * Turns a completed Google sign-in's AuthResult into one FirebaseWrapper item: the signed-in user
 * when present, else a wrapped exception, so subscribers still get a result.
 */
package tmg.drivingtutor.firebase

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser

import io.reactivex.rxjava3.core.ObservableEmitter

class GoogleSignInSuccessListener(private val emitter: ObservableEmitter<FirebaseWrapper<FirebaseUser>>)
    : OnSuccessListener<AuthResult> {
    override fun onSuccess(result: AuthResult) {
        if(result.user != null) {
            emitter.onNext(FirebaseWrapper(result.user!!))
        }
        else {
            emitter.onNext(FirebaseWrapper(Exception("User is null")))
        }
    }

}
