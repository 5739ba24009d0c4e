package tmg.drivingtutor.db

import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Each getInstance() call builds a fresh configuration before opening the database.
 */
class RealmDB {

    companion object {
        val SCHEMA_VERSION: Long = 1L

        /**
         * Opens a new reference on every access, so each caller must close what it gets.
         */
        fun getInstance(): Realm = Realm.getInstance(config)

        private val config: RealmConfiguration
                get() = RealmConfiguration.Builder()
                    .addModule(RealmSchema())
                    .schemaVersion(SCHEMA_VERSION)
                    .migration(RealmDBMigration())
                    .build()
    }
}
