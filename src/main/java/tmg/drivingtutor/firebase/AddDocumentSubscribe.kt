/*
 * Adds a model to a Firestore collection under an id that Firestore generates, and reports the
 * result through an RxJava observable. On subscribe it clears the model's DocumentId, calls add,
 * and emits one FirebaseWrapper: either the model with its new id or the exception. Neither
 * listener completes the emitter, and a failure arrives through onNext.
 */
package tmg.drivingtutor.firebase

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class AddDocumentSubscribe<T : FirebaseModel>(
    private val doc: T,
    private val path: String
) : ObservableOnSubscribe<FirebaseWrapper<T>> {

    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<T>>) {
        FirebaseManager.getDB().collection(path)
            .add(doc.apply {
                // The caller's own model object is changed here, and again on success, so any code
                // holding it sees its id change.
                DocumentId = null
            })
            .addOnSuccessListener(object : OnSuccessListener<DocumentReference> {
                override fun onSuccess(ref: DocumentReference) {
                    doc.DocumentId = ref.id
                    emitter.onNext(FirebaseWrapper(doc))
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exc: Exception) {
                    emitter.onNext(FirebaseWrapper(exc))
                }
            })
    }
}
