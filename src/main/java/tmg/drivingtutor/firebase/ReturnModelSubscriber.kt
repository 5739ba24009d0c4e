package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * An implementation of ObservableOnSubscribe that returns a model
 * given to the constructor via a call to onNext. The type of
 * model given/returned will match the explicit type of the emitter.
 *
 * @param T The type of the model to send upon subscription.
 *
 * @constructor Creates a new ReturnModelSubscriber
 *
 * @property withModel The model to send to the observer.
 *
 */
class ReturnModelSubscriber<T: Any>(
    private val withModel : Any?
) : ObservableOnSubscribe<T> {

    /**
     * Initiates the subscription.
     *
     * @param emitter: Emitter for the ObservableEmitter to
     * feed data back to the Observable.
     *
     */
    override fun subscribe(emitter: ObservableEmitter<T>) {
        // The cast is unchecked because of erasure. RxJava rejects null items, so a null withModel
        // becomes an error instead of an item.
        emitter.onNext(withModel as T)
    }

}
