/*
 * Turns the incoming string t into a write of the given hazard result model.
 * FirebaseManager.setDocument receives the collection Users/t/Hazard and the caller's sessionId as
 * the document id.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

import tmg.drivingtutor.firebase.models.HazardResultFSModel

class SetHazardPerceptionFunction(private val sessionId: String, private val model: HazardResultFSModel): Function<String, ObservableSource<out FirebaseWrapper<HazardResultFSModel>>> {
    override fun apply(t: String): ObservableSource<out FirebaseWrapper<HazardResultFSModel>> {
        return FirebaseManager.setDocument("Users/$t/Hazard", sessionId, model)
    }
}
