/*
 * Wraps an optional value; getValue throws if empty, so check isNotNull first.
 */
package tmg.drivingtutor.utils

class Nilable<T>(private val item: T? = null) {

    fun isNull(): Boolean {
        return item == null;
    }

    fun isNotNull(): Boolean {
        return !isNull()
    }

    fun getValue(): T {
        return item!!;
    }


}
