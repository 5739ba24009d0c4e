package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

object IsDeleteAllTheoryTestSuccessful : Function<FirebaseWrapper<Boolean>, Boolean> {
    /**
     * Filter predicate that passes only a successful bulk theory delete.
     */
    override fun apply(t: FirebaseWrapper<Boolean>): Boolean {
        return t.isSuccessful
    }
}
