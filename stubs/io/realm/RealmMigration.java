// Stand-in for Realm's RealmMigration. The in-memory store has no stored schema, so it is never run.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
