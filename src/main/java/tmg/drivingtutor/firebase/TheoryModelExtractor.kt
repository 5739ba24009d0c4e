/*
 * Unwraps the theory results list. It throws NullPointerException for a wrapper with no model, so
 * failed wrappers must be removed first, as TheorySuccessFilter does.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function
import tmg.drivingtutor.firebase.models.TheoryResultFSModel

object TheoryModelExtractor : Function<FirebaseWrapper<List<TheoryResultFSModel>>, List<TheoryResultFSModel>> {
    override fun apply(firebaseWrapper: FirebaseWrapper<List<TheoryResultFSModel>>): List<TheoryResultFSModel> {
        return firebaseWrapper.model!!
    }
}
