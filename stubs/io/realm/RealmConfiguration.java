// Small working replacement for Realm's RealmConfiguration: finds the module's generated mediator
// (io.realm.<Module>Mediator). Equal configurations share one in-memory store.
package io.realm;

import java.util.Objects;

import io.realm.exceptions.RealmException;
import io.realm.internal.RealmProxyMediator;

public class RealmConfiguration {
    final RealmProxyMediator mediator;
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(RealmProxyMediator mediator, long schemaVersion, RealmMigration migration) {
        this.mediator = mediator;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RealmConfiguration)) return false;
        RealmConfiguration other = (RealmConfiguration) o;
        // Only the mediator class, schema version and migration count here; Realm's equality also
        // weighs the file name, the directory and other settings.
        return mediator.getClass() == other.mediator.getClass() && schemaVersion == other.schemaVersion
                && Objects.equals(migration, other.migration);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mediator.getClass(), schemaVersion, migration);
    }

    public static class Builder {
        private Object module;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder addModule(Object module) {
            this.module = module;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /**
         * Realm falls back to its default module, but build here needs addModule to have been
         * called first.
         */
        public RealmConfiguration build() {
            String name = "io.realm." + module.getClass().getSimpleName() + "Mediator";
            try {
                RealmProxyMediator mediator = (RealmProxyMediator) Class.forName(name).getDeclaredConstructor().newInstance();
                return new RealmConfiguration(mediator, schemaVersion, migration);
            } catch (ReflectiveOperationException e) {
                throw new RealmException("Could not find " + name);
            }
        }
    }
}
