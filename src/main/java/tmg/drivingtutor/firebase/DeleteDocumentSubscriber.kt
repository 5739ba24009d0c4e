package tmg.drivingtutor.firebase

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * An implementation of ObservableOnSubscribe that deletes a single
 * Firebase document at the provided path.
 *
 * @constructor Creates a new DeleteDocumentSubscriber.
 *
 * @property path Path to the document to delete.
 * @property documentId ID of the document to delete.
 *
 */
class DeleteDocumentSubscriber(
    private val path: String,
    private val documentId: String
) : ObservableOnSubscribe<FirebaseWrapper<Boolean>> {

    /**
     * Initiates the subscription.
     *
     * @param emitter ObservableEmitter to feed data back to the
     * Observable.
     *
     * On success, there should be an emitter of a FirebaseWrapper with
     * its value being true.
     *
     * On failure, there should be an emitter of a FirebaseWrapper
     * wrapping the FirebaseException that occured in delete.
     *
     */
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<Boolean>>) {

        // Try to delete the requested document.
        FirebaseManager.getDB().collection(path).document(documentId)
            .delete()
            .addOnSuccessListener(OnSuccessListener<Void?> {
                // The delete result is Void, so true is emitted as the success marker. onComplete
                // is never called, so the stream stays open after this item.
                emitter.onNext(FirebaseWrapper(true))
            })
            .addOnFailureListener(object : OnFailureListener{
                override fun onFailure(p0: Exception) {
                    // Failures are emitted as an ordinary item wrapping the exception, not through
                    // onError, so downstream sees them as data.
                    emitter.onNext(FirebaseWrapper(p0))
                }
            })
    }
}
