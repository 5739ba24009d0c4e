package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

object IsAllTheoryStarChangeSuccessful : Function<FirebaseWrapper<Boolean>, Boolean> {
    /**
     * Maps a bulk star change to whether it succeeded; drops nothing.
     */
    override fun apply(t: FirebaseWrapper<Boolean>): Boolean {
        return t.isSuccessful
    }
}
