/*
 * Lets through only wrappers that hold a model, so failed theory fetches are silently dropped
 * before later steps.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Predicate
import tmg.drivingtutor.firebase.models.TheoryResultFSModel

object TheorySuccessFilter : Predicate<FirebaseWrapper<List<TheoryResultFSModel>>> {
    override fun test(firebaseWrapper: FirebaseWrapper<List<TheoryResultFSModel>>): Boolean {
        return firebaseWrapper.isSuccessful
    }
}
