package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

object IsStarredUpdateSuccessful : Function<FirebaseWrapper<String>, Boolean> {
    /**
     * Maps a star update to whether it succeeded; drops nothing.
     */
    override fun apply(t: FirebaseWrapper<String>): Boolean {
        return t.isSuccessful
    }
}
