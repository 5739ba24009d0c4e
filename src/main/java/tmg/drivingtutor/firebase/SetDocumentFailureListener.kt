/*
 * Passes a failed document write's exception downstream as a FirebaseWrapper item via onNext, not
 * as an Rx error signal.
 */
package tmg.drivingtutor.firebase

import com.google.android.gms.tasks.OnFailureListener

import io.reactivex.rxjava3.core.ObservableEmitter

class SetDocumentFailureListener<T>(private val emitter: ObservableEmitter<FirebaseWrapper<T>>): OnFailureListener {
    override fun onFailure(it: Exception) {
        emitter.onNext(FirebaseWrapper(it))
    }
}
