/*
 * Emits FirebaseWrapper(true) on the given emitter when a Void task succeeds. It does not handle
 * failure and does not complete the emitter.
 */
package tmg.drivingtutor.firebase

import com.google.android.gms.tasks.OnSuccessListener

import io.reactivex.rxjava3.core.ObservableEmitter

class DeleteDocumentSuccessListener(
    private val emitter: ObservableEmitter<FirebaseWrapper<Boolean>>
) : OnSuccessListener<Void> {

    override fun onSuccess(nothing: Void?) {
        emitter.onNext(FirebaseWrapper(true))
    }
}
