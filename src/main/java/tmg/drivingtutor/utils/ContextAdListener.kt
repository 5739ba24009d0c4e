package tmg.drivingtutor.utils

/**
 * Callback for when an advert closes or fails with an error code.
 */
interface ContextAdListener {

    fun adFinished()

    fun adError(errorCode: Int)
}
