// Small working replacement for Realm's BaseRealm: an open reference on the configuration's store.
package io.realm;

import java.util.List;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

public abstract class BaseRealm {
    static final ThreadLocalRealmObjectContext objectContext = new ThreadLocalRealmObjectContext();

    final Store store;

    BaseRealm(RealmConfiguration configuration) {
        store = Store.of(configuration);
    }

    /** What a proxy being built by the mediator's newInstance binds to. */
    static final class RealmObjectContext {
        BaseRealm realm;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
        }

        public void clear() {
            realm = null;
        }
    }

    static final class ThreadLocalRealmObjectContext extends ThreadLocal<RealmObjectContext> {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    }
}
