package tmg.utilities.extensions

import android.util.Log
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Subscribes with [onNext]; an error is logged and ends the stream instead of being thrown.
 */
infix fun <T : Any> Observable<T>.subscribeNoError(onNext: (T) -> Unit): Disposable {
    return subscribe({ onNext(it) }, { Log.e("subscribeNoError", "Stream ended with an error", it) })
}

/**
 * Latest of both streams as a pair, emitted whenever either emits (after both have emitted once).
 */
fun <T : Any, U : Any> Observable<T>.combineWithPair(other: Observable<U>): Observable<Pair<T, U>> {
    return Observable.combineLatest(this, other, { t, u -> Pair(t, u) })
}

/**
 * Items of both streams paired in order.
 */
fun <T : Any, U : Any> Observable<T>.zipWithPair(other: Observable<U>): Observable<Pair<T, U>> {
    return Observable.zip(this, other, { t, u -> Pair(t, u) })
}

/**
 * Each item of this stream paired with the latest item of [other].
 */
fun <T : Any, U : Any> Observable<T>.withLatest(other: Observable<U>): Observable<Pair<T, U>> {
    return withLatestFrom(other, { t, u -> Pair(t, u) })
}

/**
 * The latest item of this stream, emitted each time [trigger] emits.
 */
fun <T : Any, U : Any> Observable<T>.takeWhen(trigger: Observable<U>): Observable<T> {
    return trigger.withLatestFrom(this, { _, t -> t })
}
