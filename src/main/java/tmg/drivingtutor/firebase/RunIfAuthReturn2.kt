/*
 * Ignores the Boolean input and always returns the constructor's returnWith value.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

class RunIfAuthReturn2<T: Any, R>(private val returnWith: T): Function<Boolean, T> {
    override fun apply(b: Boolean): T {
        return returnWith
    }
}
