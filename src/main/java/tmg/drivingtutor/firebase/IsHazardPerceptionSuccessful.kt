package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

import tmg.drivingtutor.firebase.models.HazardResultFSModel

object IsHazardPerceptionSuccessful : Function<FirebaseWrapper<HazardResultFSModel>, Boolean> {
    /**
     * Filter predicate that keeps only wrappers whose isSuccessful is true.
     */
    override fun apply(t: FirebaseWrapper<HazardResultFSModel>): Boolean {
        return t.isSuccessful
    }
}
