package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

object IsStarredUpdateSuccessful : Function<FirebaseWrapper<String>, Boolean> {
    /**
     * Filter predicate that keeps successful star updates and drops failed ones.
     */
    override fun apply(t: FirebaseWrapper<String>): Boolean {
        return t.isSuccessful
    }
}
