package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

object IsTheoryStarChangeSuccessful : Function<FirebaseWrapper<String>, Boolean> {
    /**
     * Maps a single star change to whether it succeeded; drops nothing.
     */
    override fun apply(t: FirebaseWrapper<String>): Boolean {
        return t.isSuccessful
    }
}
