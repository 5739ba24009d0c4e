/*
 * Applies a partial field update to one document on each subscription, emitting the document ID on
 * success and the wrapped exception on failure, both as onNext items.
 */
package tmg.drivingtutor.firebase

import com.google.android.gms.tasks.OnSuccessListener

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class UpdateDocumentSubscriber<T>(
    private val path: String,
    private val documentId: String,
    private val updateMap: Map<String, Any>
): ObservableOnSubscribe<FirebaseWrapper<String>> {
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<String>>) {
        // Firestore's update changes only the listed keys and fails if the document does not
        // exist, which reaches the failure listener.
        FirebaseManager.getDB().collection(path).document(documentId).update(updateMap).addOnSuccessListener(object: OnSuccessListener<Void> {
            override fun onSuccess(v: Void?) {
                emitter.onNext(FirebaseWrapper(documentId))
            }
        }).addOnFailureListener(UpdateDocumentFailureListener(emitter))
    }
}
