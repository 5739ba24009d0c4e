/*
 * Writes doc to document id in collection path on each subscription; on success it stamps that ID
 * onto the model and emits it, on failure it emits the wrapped exception.
 */
package tmg.drivingtutor.firebase

import com.google.android.gms.tasks.OnSuccessListener

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class SetDocumentSubscriber<T>(private val path: String,
                               private val id: String,
                               private val doc: FirebaseModel
): ObservableOnSubscribe<FirebaseWrapper<T>> {
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<T>>) {
        FirebaseManager.getDB().collection(path).document(id).set(doc).addOnSuccessListener(object: OnSuccessListener<Void> {
            override fun onSuccess(v: Void?) {
                // The ID is assigned only after the write succeeds, so a failed write leaves
                // DocumentId unchanged.
                doc.DocumentId = id
                // Unchecked cast: T must be a type that doc really has.
                emitter.onNext(FirebaseWrapper(doc as T))
            }
        }).addOnFailureListener(SetDocumentFailureListener(emitter))
    }
}
