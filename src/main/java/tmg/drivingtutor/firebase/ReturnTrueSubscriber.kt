package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * An implementation of ObservableOnSubscribe that returns true on
 * subscription. Is a hook for Observables where you need an initial
 * action but don't rely on an object to trigger it.
 *
 */
object ReturnTrueSubscriber : ObservableOnSubscribe<Boolean> {

    /**
     * Initiates the subscription.
     *
     * @param emitter: Emitter for the ObservableEmitter to
     * feed data back to the Observable.
     *
     * There should only be one emitter (of true).
     *
     */
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // Emits exactly one true and never calls onComplete, so operators waiting for completion
        // will not finish.
        emitter.onNext(true)
    }
}
