// Small working replacement for Realm's RealmObject: base of the models; a stored (managed) object
// knows its store.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Store store;

    public final void deleteFromRealm() {
        store.remove(this);
    }

    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        store.listen(this, listener);
    }

    public final void removeAllChangeListeners() {
        store.unlisten(this);
    }
}
