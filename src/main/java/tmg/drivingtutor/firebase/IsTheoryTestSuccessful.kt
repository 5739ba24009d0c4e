package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.functions.Function

import tmg.drivingtutor.firebase.models.TheoryResultFSModel

object IsTheoryTestSuccessful : Function<FirebaseWrapper<TheoryResultFSModel>, Boolean> {
    /**
     * Filter predicate that passes a theory save only when isSuccessful holds.
     */
    override fun apply(t: FirebaseWrapper<TheoryResultFSModel>): Boolean {
        return t.isSuccessful
    }
}
