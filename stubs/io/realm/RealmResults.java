// Small working replacement for Realm's RealmResults: a live list of a query's stored objects
// (run again after each write), with change listeners.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordered listeners here get null as the change set, where Realm passes one that describes the
 * changed rows.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> items;
    private int version = -1;
    private final List<Object> listeners = new ArrayList<>();
    private final Store.Watch watch = new Store.Watch() {
        @Override
        Object state() {
            return realm.store.snapshot(list());
        }

        @Override
        @SuppressWarnings("unchecked")
        void fire() {
            for (Object listener : new ArrayList<>(listeners)) {
                if (listener instanceof RealmChangeListener) {
                    ((RealmChangeListener<RealmResults<E>>) listener).onChange(RealmResults.this);
                } else {
                    ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener).onChange(RealmResults.this, null);
                }
            }
        }
    };

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> list() {
        if (version != realm.store.version) {
            items = query.run();
            version = realm.store.version;
        }
        return items;
    }

    @Override
    public E get(int index) {
        return list().get(index);
    }

    @Override
    public int size() {
        return list().size();
    }

    public E first() {
        return list().get(0);
    }

    /**
     * Deletes without the write transaction that Realm requires first.
     */
    public boolean deleteAllFromRealm() {
        List<E> objects = new ArrayList<>(list());
        for (E object : objects) realm.store.remove(object);
        return !objects.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listen(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listen(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.store.unwatch(watch);
    }

    void loaded() {
        watch.load();
    }

    private void listen(Object listener) {
        if (listeners.isEmpty()) realm.store.watch(watch);
        listeners.add(listener);
    }
}
