package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

object IsTheoryStarChangeSuccessful : Function<FirebaseWrapper<String>, Boolean> {
    /**
     * Filter predicate that keeps a single star change only when successful.
     */
    override fun apply(t: FirebaseWrapper<String>): Boolean {
        return t.isSuccessful
    }
}
