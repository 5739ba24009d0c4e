package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

import tmg.drivingtutor.firebase.models.HazardResultFSModel

object IsHazardPerceptionSuccessful : Function<FirebaseWrapper<HazardResultFSModel>, Boolean> {
    /**
     * Maps a hazard save to whether it succeeded; drops nothing.
     */
    override fun apply(t: FirebaseWrapper<HazardResultFSModel>): Boolean {
        return t.isSuccessful
    }
}
