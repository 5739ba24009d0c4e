// Small working replacement for Realm's RealmObject: base of the models; a stored (managed) object
// knows its store.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Store store;

    /** True for an unmanaged object; false for a deleted one and for what an async find with no match loads. */
    public final boolean isValid() {
        return store == null || store.all(Store.modelClass(this)).contains(this);
    }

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
