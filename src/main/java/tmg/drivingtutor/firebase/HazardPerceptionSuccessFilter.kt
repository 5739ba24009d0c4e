/*
 * Rx predicate that keeps only wrappers whose isSuccessful flag is true, dropping failed hazard
 * result fetches.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Predicate

import tmg.drivingtutor.firebase.models.HazardResultFSModel

object HazardPerceptionSuccessFilter : Predicate<FirebaseWrapper<List<HazardResultFSModel>>> {
    override fun test(wrapper: FirebaseWrapper<List<HazardResultFSModel>>): Boolean {
        return wrapper.isSuccessful
    }
}
