/*
 * Turns the incoming string t into a write of the given theory result model.
 * FirebaseManager.setDocument receives the collection Users/t/Theory and the caller's sessionId as
 * the document id.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

import tmg.drivingtutor.firebase.models.TheoryResultFSModel

class SetTheoryTestFunction(private val sessionId: String, private val model: TheoryResultFSModel): Function<String, ObservableSource<out FirebaseWrapper<TheoryResultFSModel>>> {
    override fun apply(t: String): ObservableSource<out FirebaseWrapper<TheoryResultFSModel>> {
        return FirebaseManager.setDocument("Users/$t/Theory", sessionId, model)
    }
}
