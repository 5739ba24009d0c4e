/*
 * Turns the incoming string t into an update of the IsStarred field alone on the theory document
 * Users/t/Theory/sessionId, made through FirebaseManager.updateDocument.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class ChangeStarTheoryTestFunction(private val toStar: Boolean, private val sessionId: String): Function<String, ObservableSource<out FirebaseWrapper<String>>> {
    override fun apply(t: String): ObservableSource<out FirebaseWrapper<String>> {
        val updateMap = mapOf<String, Any>(
            "IsStarred" to toStar
        )
        return FirebaseManager.updateDocument("Users/$t/Theory", sessionId, updateMap)
    }
}
