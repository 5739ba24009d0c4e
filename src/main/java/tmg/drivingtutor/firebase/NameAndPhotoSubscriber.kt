/*
 * Updates the signed-in user's display name, and the photo when one is given. It then emits a
 * FirebaseWrapper holding the display name on success or the exception on failure.
 */
package tmg.drivingtutor.firebase

import android.net.Uri
import com.google.firebase.auth.UserProfileChangeRequest
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class NameAndPhotoSubscriber(private val displayName: String, private val photo: String?) : ObservableOnSubscribe<FirebaseWrapper<String>> {
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<String>>) {
        val auth = FirebaseManager.getAuth()
        val request = UserProfileChangeRequest.Builder()
                .setDisplayName(displayName)
        if (photo != null) {
            request.setPhotoUri(Uri.parse(photo))
        }

        // With no signed-in user this throws, and Observable.create delivers that as onError. Only
        // onNext is called, so the stream never completes on its own.
        auth.currentUser!!
                .updateProfile(request.build())
                .addOnSuccessListener { emitter.onNext(FirebaseWrapper(displayName)) }
                .addOnFailureListener { exception -> emitter.onNext(FirebaseWrapper<String>(exception)) }
    }
}
