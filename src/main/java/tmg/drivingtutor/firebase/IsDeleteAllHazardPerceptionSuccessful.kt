package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

object IsDeleteAllHazardPerceptionSuccessful : Function<FirebaseWrapper<Boolean>, Boolean> {
    /**
     * Filter predicate that passes only a successful bulk hazard delete.
     */
    override fun apply(t: FirebaseWrapper<Boolean>): Boolean {
        return t.isSuccessful
    }
}
