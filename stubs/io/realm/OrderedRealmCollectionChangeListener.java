// Stand-in for Realm's OrderedRealmCollectionChangeListener.
package io.realm;

import androidx.annotation.Nullable;

/**
 * The results in this stub pass null as the change set, where Realm supplies the changed rows.
 */
public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, @Nullable OrderedCollectionChangeSet changeSet);
}
