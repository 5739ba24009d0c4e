package tmg.drivingtutor.firebase

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable

/**
 * An implementation of ObservableOnSubscribe that retrieves a single
 * specific Firebase document from the provided path.
 *
 * @param T The class held in the document
 *
 * @constructor Creates a new GetDocumentSubscriber.
 *
 * @property path The path of the document to retrieve.
 * @property documentId The name of the document to retrieve.
 * @property toClass The Class type held in the document.
 * Must extend FirebaseModel.
 *
 */
class GetDocumentSubscriber<T>(
    private val path: String,
    private val documentId: String,
    private val toClass: Class<*>
) : ObservableOnSubscribe<FirebaseWrapper<T>> {

    /**
     * Initiates the subscription.
     *
     * @param emitter: Emitter for the ObservableEmitter to
     * feed data back to the Observable.
     *
     * On success, there should be an emitter of the FirebaseModel
     * object held inside of a FirebaseWrapper object.
     *
     * On failure, there should be an emitter of a FirebaseWrapper
     * wrapping the FirebaseException that occured in getDocument.
     *
     * Caveat: It is up to the user to implement a direct subscription
     * using the processing method via onNext or onSuccess.
     *
     */
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<T>>) {

        // Initialise a listener registration for subscription.
        // Will require manual registration end to not waste resources.
        val listener = FirebaseManager.getDB().collection(path)
            .document(documentId)
            .addSnapshotListener(object : EventListener<DocumentSnapshot>{
                /**
                 * Callback triggered by an event (single or otherwise)
                 * of the subscription strategy.
                 *
                 * @param snapshot Snapshot that may or may not become
                 * null with subscription strategies.
                 * @param e Exception that may occur with single or
                 * subscription strategies.
                 *
                 */
                override fun onEvent(snapshot: DocumentSnapshot?,
                                     e: FirebaseFirestoreException?) {

                    // If an exception occurs, return it.
                    if (e != null) {

                        // Listener errors are passed on as a wrapped item rather than through
                        // onError, so the Observable stays open after a failure.
                        emitter.onNext(FirebaseWrapper(e))

                    } else if (snapshot != null) {
                        // A document that does not exist (yet, or any more) has a null object,
                        // which is passed on as a wrapped failure.
                        val returnVal = snapshot.toObject(toClass) as FirebaseModel?
                        if (returnVal == null) {
                            emitter.onNext(FirebaseWrapper(Exception("Document $documentId not found")))
                            return
                        }

                        returnVal.DocumentId = snapshot.id

                        // onEvent fires for every change to the document, so this emits once per
                        // snapshot, not once overall. Emission stops only when the disposable
                        // below removes the listener. DocumentId comes from snapshot.id so the
                        // model carries its document name. The cast to T is unchecked and relies
                        // on toClass matching T.
                        emitter.onNext(FirebaseWrapper(returnVal as T))
                    }
                }

            })

        // Hook for manual disposal of registration.
        emitter.setDisposable(Disposable.fromAction { listener.remove() })
    }

}
