package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * A Function that calls the FirebaseManager's DeleteDocument method
 * with the current user's name and user-provided test ID.
 *
 * @constructor Creates a new DeleteTheoryTestFunction
 *
 * @property sessionId The ID of the session document to delete.
 *
 */
class DeleteTheoryTestFunction(
    private val sessionId: String
) : Function<String, ObservableSource<out FirebaseWrapper<Boolean>>>{


    /**
     * Calls the FirebaseManager's DeleteDocument method with their
     * name and set sessionID.
     *
     * @return An ObservableSource emitting a FirebaseWrapper
     * holding either a boolean true on successful delete, or an
     * exception on failed deletion.
     */
    override fun apply(t: String): ObservableSource<out FirebaseWrapper<Boolean>> {
        // This matches the hazard delete but uses the Theory collection. For t = "abc" the target
        // is Users/abc/Theory/<sessionId>.
        return FirebaseManager.deleteDocument("Users/$t/Theory", sessionId)
    }

}
