/*
 * Gives each view model one Realm instance from RealmDB, which is closed when the model is
 * cleared.
 */
package tmg.drivingtutor.utils.base

import androidx.lifecycle.ViewModel
import io.realm.Realm
import tmg.drivingtutor.db.RealmDB

abstract class BaseViewModel : ViewModel() {

    val realm: Realm = RealmDB.getInstance()

    override fun onCleared() {
        super.onCleared()
        realm.close()
    }
}
