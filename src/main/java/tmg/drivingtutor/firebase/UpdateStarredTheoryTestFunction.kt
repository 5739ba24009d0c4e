/*
 * Turns the incoming string t into an update of Users/t/Theory/sessionId with a field map that the
 * caller supplies, unlike the star-change function, which always sends IsStarred alone.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class UpdateStarredTheoryTestFunction(private val sessionId: String, private val updateMap: Map<String, Any>): Function<String, ObservableSource<out FirebaseWrapper<String>>> {
    override fun apply(t: String): ObservableSource<out FirebaseWrapper<String>> {
        return FirebaseManager.updateDocument("Users/$t/Theory", sessionId, updateMap)
    }
}
