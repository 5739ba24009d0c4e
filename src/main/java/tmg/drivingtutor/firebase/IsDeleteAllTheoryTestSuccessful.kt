package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

object IsDeleteAllTheoryTestSuccessful : Function<FirebaseWrapper<Boolean>, Boolean> {
    /**
     * Maps a bulk theory delete to whether it succeeded; drops nothing.
     */
    override fun apply(t: FirebaseWrapper<Boolean>): Boolean {
        return t.isSuccessful
    }
}
