/*
 * Rx flatMap step that turns a string into the Observable FirebaseManager.getDocuments returns for
 * "Users/<s>/Hazard", read as HazardResultFSModel; for example, "abc" gives "Users/abc/Hazard".
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

import tmg.drivingtutor.firebase.models.HazardResultFSModel

object HazardPerceptionDocumentsFetch
    : Function<String, ObservableSource<out FirebaseWrapper<List<HazardResultFSModel>>>> {
    override fun apply(s: String):
            ObservableSource<out FirebaseWrapper<List<HazardResultFSModel>>> {
        return FirebaseManager.getDocuments("Users/${s}/Hazard", HazardResultFSModel::class.java)
    }
}
