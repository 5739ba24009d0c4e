// Small working replacement for Realm: an in-memory object store per configuration, reached
// through the module's generated mediator. Data lasts for the process.
package io.realm;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.internal.RealmObjectProxy;

/**
 * Unlike Realm, createObject, copyToRealmOrUpdate and deleteAll do not throw here outside a
 * transaction, and each getInstance call makes a new Realm instead of returning the thread's
 * cached one.
 */
public class Realm extends BaseRealm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    /** Nothing to set up: the store is in memory. */
    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the transaction, then lets the listeners of what it changed know. */
    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        store.commit();
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, @Nullable Object primaryKeyValue) {
        return store.create(this, clazz, primaryKeyValue);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        return store.mediator.copyOrUpdate(this, object, true, new HashMap<RealmModel, RealmObjectProxy>(), flagSet(flags));
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        List<E> stored = new ArrayList<>();
        for (E object : toList(objects)) stored.add(copyToRealmOrUpdate(object, flags));
        return stored;
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return copyFromRealm(object, Integer.MAX_VALUE);
    }

    /**
     * A negative maxDepth is not rejected here, though Realm throws IllegalArgumentException for
     * one.
     */
    public <E extends RealmModel> E copyFromRealm(E object, int maxDepth) {
        if (((RealmObject) object).store == null || !((RealmObject) object).isValid()) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return store.mediator.createDetachedCopy(object, maxDepth, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        return copyFromRealm(objects, Integer.MAX_VALUE);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects, int maxDepth) {
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache = new HashMap<>();
        List<E> copies = new ArrayList<>();
        // Unlike Realm and the single-object form, this does not check that each object is managed
        // and valid.
        for (E object : objects) copies.add(store.mediator.createDetachedCopy(object, maxDepth, cache));
        return copies;
    }

    public void deleteAll() {
        store.clear();
    }

    /** The data stays in the store, as it stays on disk. */
    public void close() {
    }

    RealmSchema getSchema() {
        return store.schema;
    }

    private static EnumSet<ImportFlag> flagSet(ImportFlag[] flags) {
        EnumSet<ImportFlag> set = EnumSet.noneOf(ImportFlag.class);
        set.addAll(Arrays.asList(flags));
        return set;
    }

    private static <E> List<E> toList(Iterable<E> objects) {
        List<E> list = new ArrayList<>();
        for (E object : objects) list.add(object);
        return list;
    }
}
