/*
 * Supplies a Realm migration that does nothing on upgrade and equals any object.
 */
package tmg.drivingtutor.db

import io.realm.DynamicRealm
import io.realm.RealmMigration

class RealmDBMigration : RealmMigration {

    override fun equals(other: Any?) = true
    override fun hashCode() = 42

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {}
}
