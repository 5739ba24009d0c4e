/*
 * Maps a user id to an observable of that user's theory results, read from the Firestore
 * collection Users/<uid>/Theory as TheoryResultFSModel objects.
 */
package tmg.drivingtutor.firebase

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import tmg.drivingtutor.firebase.models.TheoryResultFSModel

object TheoryTestsFetcher : Function<String, ObservableSource<out FirebaseWrapper<List<TheoryResultFSModel>>>> {
    override fun apply(uid: String): ObservableSource<out FirebaseWrapper<List<TheoryResultFSModel>>> {
        return FirebaseManager.getDocuments("Users/$uid/Theory", TheoryResultFSModel::class.java)
    }
}
