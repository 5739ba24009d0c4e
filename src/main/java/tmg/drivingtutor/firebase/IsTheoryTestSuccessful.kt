package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

import tmg.drivingtutor.firebase.models.TheoryResultFSModel

object IsTheoryTestSuccessful : Function<FirebaseWrapper<TheoryResultFSModel>, Boolean> {
    /**
     * Maps a theory save to whether it succeeded; drops nothing.
     */
    override fun apply(t: FirebaseWrapper<TheoryResultFSModel>): Boolean {
        return t.isSuccessful
    }
}
