package tmg.drivingtutor.firebase

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable

/**
 * An implementation of ObservableOnSubscribe that retrieves all of the
 * Firebase documents at a path and stores them in a list.
 *
 * @param T The class held in the document
 *
 * @constructor Creates a new GetDocumentsSubscriber.
 *
 * @property path The path of the collection to retrieve.
 * @property toClass The Class type held in the document.
 * Must extend FirebaseModel.
 *
 */
class GetDocumentsSubscriber<T>(
    private val path: String,
    private val toClass: Class<*>
) : ObservableOnSubscribe<FirebaseWrapper<List<FirebaseModel>>> {

    /**
     * Initiates the subscription.
     *
     * @param emitter Emitter for the ObservableEmitter to
     * feed data back to the Observable.
     *
     * On success, there should be an emitter of all FirebaseModel
     * objects held inside of FirebaseWrapper objects.
     *
     * On failure, there should be an emitter of a FirebaseWrapper
     * wrapping the FirebaseException that occured in getDocuments.
     *
     * Caveat: It is up to the user to implement a direct subscription
     * using the processing method via onNext or onSuccess.
     *
     */
    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<List<FirebaseModel>>>) {

        // Initialise a listener registration for subscription.
        // Will require manual registration end to not waste resources.
        val listener = FirebaseManager.getDB().collection(path)
            .addSnapshotListener(object : EventListener<QuerySnapshot>{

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
                override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
                    // If an exception occurs, record and return the
                    // stack trace.
                    if (e != null) {
                        // The trace is printed as well as emitted, so failures reach the log even
                        // if no subscriber inspects the wrapper.
                        e.printStackTrace()

                        emitter.onNext(FirebaseWrapper(e))

                    } else if (snapshot != null) {
                        // Otherwise if the snapshot has a null object,
                        // will terminate.
                        val returnVal = snapshot.documents.map {
                            // toClass must map to a FirebaseModel subclass, otherwise this cast
                            // throws ClassCastException.
                            val fbModel = it.toObject(toClass) as FirebaseModel?

                            fbModel!!.DocumentId = it.id

                            // The lambda's last expression is its result, so each element is the
                            // model with its id already set.
                            fbModel
                        }

                        // Each snapshot emits the whole list, not only changed documents. An empty
                        // collection emits an empty list, and every later change emits the full
                        // list again.
                        emitter.onNext(FirebaseWrapper(returnVal))
                    }
                }

            })

        // Hook for manual disposal of registration.
        emitter.setDisposable(Disposable.fromAction { listener.remove() })
    }

}
