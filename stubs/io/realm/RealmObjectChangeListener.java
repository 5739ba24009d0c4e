// Stand-in for Realm's RealmObjectChangeListener.
package io.realm;

import androidx.annotation.Nullable;

public interface RealmObjectChangeListener<T extends RealmModel> {
    void onChange(T t, @Nullable ObjectChangeSet changeSet);
}
