package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

/**
 * An object Function that outputs if a theory test was successfully
 * deleted or not.
 *
 */
object DeleteTheoryTestResult : Function<FirebaseWrapper<Boolean>, Boolean>{

    /**
     * An object Function that outputs if a theory test was successfully
     * deleted or not.
     *
     * @return true against a FirebaseWrapper containing a non-
     * exception value, otherwise false.
     */
    override fun apply(t: FirebaseWrapper<Boolean>): Boolean {
        // Any failed wrapper maps to false, so the specific exception is not visible from this
        // result.
        return t.isSuccessful
    }

}
