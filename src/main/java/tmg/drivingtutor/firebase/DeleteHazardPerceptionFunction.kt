package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * A Function that calls the FirebaseManager's DeleteDocument method
 * passing the current active User's Hazard Document path and user-
 * provided HPT document ID.
 *
 * @constructor Creates a new DeleteHazardPerceptionFunction
 *
 * @property sessionId The name of the HPT document that the user wants
 * to delete.
 *
 */
class DeleteHazardPerceptionFunction(
    private val sessionId: String
) : Function<String, ObservableSource<out FirebaseWrapper<Boolean>>>{

    /**
     * Calls the FirebaseManager's Delete method for the user's
     * HPT document of a provided name.
     *
     * @return ObservableSource with either a FirebaseWrapper holding
     * either a boolean of true, or the FirebaseException that
     * occurred during delete.
     */
    override fun apply(t: String): ObservableSource<out FirebaseWrapper<Boolean>> {
        // The incoming t is the user segment of the path. For t = "abc" the deleted document is
        // Users/abc/Hazard/<sessionId>.
        return FirebaseManager.deleteDocument("Users/$t/Hazard", sessionId)
    }
}
