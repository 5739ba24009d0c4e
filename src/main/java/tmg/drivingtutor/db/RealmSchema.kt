/*
 * Declares the app's own Realm module covering every model class.
 */
package tmg.drivingtutor.db

import io.realm.annotations.RealmModule

@RealmModule(allClasses = true, library = false)
class RealmSchema
