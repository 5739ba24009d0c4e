/*
 * Rx map step that unwraps the hazard result list; a null model throws NullPointerException, so
 * unsuccessful wrappers should be dropped earlier, for example by HazardPerceptionSuccessFilter.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

import tmg.drivingtutor.firebase.models.HazardResultFSModel

object HazardPerceptionModelExtractor :
    Function<FirebaseWrapper<List<HazardResultFSModel>>, List<HazardResultFSModel>> {
    override fun apply(wrapper: FirebaseWrapper<List<HazardResultFSModel>>):
            List<HazardResultFSModel> {
        return wrapper.model!!
    }
}
