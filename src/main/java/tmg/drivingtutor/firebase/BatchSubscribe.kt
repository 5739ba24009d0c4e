/*
 * Commits a Firestore write batch when subscribed and emits one FirebaseWrapper, holding true on
 * success or the exception on failure. Both outcomes go through onNext rather than onError, and
 * the emitter is never completed.
 */
package tmg.drivingtutor.firebase

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.WriteBatch

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class BatchSubscribe(private val batch: WriteBatch): ObservableOnSubscribe<FirebaseWrapper<Boolean>> {

    override fun subscribe(emitter: ObservableEmitter<FirebaseWrapper<Boolean>>) {
        // The commit runs at subscribe time, not when the object is built.
        batch.commit()
            .addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(v: Void?) {
                    emitter.onNext(FirebaseWrapper(true))
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exc: Exception) {
                    emitter.onNext(FirebaseWrapper(exc))
                }
            })
    }
}
