package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

/**
 * An object Function that indicates if a HPT listed document was
 * successfully deleted.
 *
 */
object DeleteHazardPerceptionResult : Function<FirebaseWrapper<Boolean>, Boolean> {

    /**
     * Converts a FirebaseWrapper holding a Boolean to a boolean
     * where true means a delete of a user's HPT document was
     * successful.
     *
     * @return true against a FirebaseWrapper containing a non-
     * exception value, otherwise false.
     */
    override fun apply(t: FirebaseWrapper<Boolean>): Boolean {
        // Only the wrapper's success state decides the result. The wrapped Boolean itself is never
        // read here.
        return t.isSuccessful
    }

}
