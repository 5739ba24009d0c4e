// Small working replacement for Realm's storage: the objects of one configuration, kept in memory
// by primary key, and the change listeners on them. Listeners run on the main looper.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;

final class Store {
    /** How many links deep a listener sees changes. */
    private static final int WATCH_DEPTH = 4;
    private static final Map<RealmConfiguration, Store> STORES = new HashMap<>();

    final RealmProxyMediator mediator;
    final RealmSchema schema;
    /** Goes up on every write, so results know when to run their query again. */
    int version;
    private final Map<Class<?>, Map<Object, RealmModel>> tables = new HashMap<>();
    private final Set<Watch> watches = new LinkedHashSet<>();
    private final Map<RealmModel, ObjectWatch> objectWatches = new IdentityHashMap<>();

    private Store(RealmProxyMediator mediator) {
        this.mediator = mediator;
        schema = new RealmSchema(mediator);
        for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) tables.put(clazz, new LinkedHashMap<Object, RealmModel>());
    }

    static synchronized Store of(RealmConfiguration configuration) {
        Store store = STORES.get(configuration);
        if (store == null) {
            store = new Store(configuration.mediator);
            STORES.put(configuration, store);
        }
        return store;
    }

    static Store of(RealmModel object) {
        return ((RealmObject) object).store;
    }

    /** Called by a proxy's constructor: binds it to the realm the mediator's newInstance was given. */
    static void bind(RealmObject object) {
        object.store = BaseRealm.objectContext.get().realm.store;
    }

    static Class<?> modelClass(Object object) {
        return object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
    }

    Collection<RealmModel> all(Class<?> clazz) {
        return tables.get(clazz).values();
    }

    <E extends RealmModel> E create(Realm realm, Class<E> clazz, Object primaryKey) {
        // Each model needs a @PrimaryKey field here, because the key field is read and written
        // with no null check; Realm also stores models without a primary key.
        ColumnInfo info = schema.getColumnInfo(clazz);
        E object = mediator.newInstance(clazz, realm, null, info, false, new ArrayList<String>());
        set(info.getPrimaryKey(), object, primaryKey);
        tables.get(clazz).put(primaryKey, object);
        version++;
        return object;
    }

    /** A proxy's copyOrUpdate: the stored object with this key gets the fields (links stored too). */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E copyOrUpdate(Realm realm, ColumnInfo info, E object, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && of(object) == this) return object;
        if (cache.containsKey(object)) return (E) cache.get(object);
        Object primaryKey = get(info.getPrimaryKey(), object);
        E stored = (E) tables.get(modelClass(object)).get(primaryKey);
        if (stored == null) stored = realm.createObject((Class<E>) modelClass(object), primaryKey);
        cache.put(object, (RealmObjectProxy) stored);
        for (Field field : info.getFields()) set(field, stored, copyValue(realm, get(field, object), cache, flags));
        return stored;
    }

    private Object copyValue(Realm realm, Object value, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (value instanceof RealmModel) return mediator.copyOrUpdate(realm, (RealmModel) value, true, cache, flags);
        if (!(value instanceof RealmList)) return value;
        RealmList<Object> list = new RealmList<>();
        for (Object item : (RealmList<?>) value) list.add(copyValue(realm, item, cache, flags));
        return list;
    }

    /** A proxy's createDetachedCopy: a plain model object, links copied down to maxDepth. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E detach(E object, int depth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (object == null || depth > maxDepth) return null;
        RealmObjectProxy.CacheData<RealmModel> done = cache.get(object);
        if (done != null && done.minDepth <= depth) return (E) done.object;
        Class<?> clazz = modelClass(object);
        E copy;
        try {
            copy = (E) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create " + clazz);
        }
        cache.put(object, new RealmObjectProxy.CacheData<RealmModel>(depth, copy));
        for (Field field : schema.getColumnInfo((Class<? extends RealmModel>) clazz).getFields()) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                value = detach((RealmModel) value, depth + 1, maxDepth, cache);
            } else if (value instanceof RealmList) {
                boolean links = RealmModel.class.isAssignableFrom((Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]);
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) list.add(links ? detach((RealmModel) item, depth + 1, maxDepth, cache) : item);
                value = links && depth == maxDepth ? null : list;
            }
            set(field, copy, value);
        }
        return copy;
    }

    /**
     * Only the table entry goes; the object stays readable and writable, where Realm makes a
     * deleted object invalid and throws on access to its fields.
     */
    @SuppressWarnings("unchecked")
    void remove(RealmModel object) {
        Object primaryKey = get(schema.getColumnInfo(((Class<? extends RealmModel>) modelClass(object))).getPrimaryKey(), object);
        tables.get(modelClass(object)).remove(primaryKey);
        version++;
    }

    void clear() {
        for (Map<Object, RealmModel> table : tables.values()) table.clear();
        version++;
    }

    /** After a transaction: each watched result or object is checked on the main looper. */
    void commit() {
        version++;
        for (final Watch watch : new ArrayList<>(watches)) post(new Runnable() {
            @Override
            public void run() {
                watch.check();
            }
        });
    }

    /**
     * Always the main looper, where Realm calls listeners on the looper of the thread that
     * registered them.
     */
    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    void watch(Watch watch) {
        watch.last = watch.state();
        watches.add(watch);
    }

    void unwatch(Watch watch) {
        watches.remove(watch);
    }

    void listen(RealmModel object, RealmObjectChangeListener<?> listener) {
        ObjectWatch watch = objectWatches.get(object);
        if (watch == null) {
            watch = new ObjectWatch(object);
            objectWatches.put(object, watch);
            watch(watch);
        }
        watch.listeners.add(listener);
    }

    void unlisten(RealmModel object) {
        ObjectWatch watch = objectWatches.remove(object);
        if (watch != null) unwatch(watch);
    }

    /** Posted by findFirstAsync: the object's listeners hear once that it has loaded. */
    void loaded(final RealmModel object) {
        post(new Runnable() {
            @Override
            public void run() {
                ObjectWatch watch = objectWatches.get(object);
                if (watch != null) watch.load();
            }
        });
    }

    /** The values a listener watches: fields, and linked objects down to WATCH_DEPTH. */
    @SuppressWarnings("unchecked")
    Object snapshot(Object value, int depth) {
        if (value instanceof RealmModel) {
            ColumnInfo info = schema.getColumnInfo((Class<? extends RealmModel>) modelClass(value));
            if (depth == 0) return get(info.getPrimaryKey(), value);
            List<Object> values = new ArrayList<>();
            for (Field field : info.getFields()) values.add(snapshot(get(field, value), depth - 1));
            return values;
        }
        if (!(value instanceof List)) return value;
        List<Object> values = new ArrayList<>();
        for (Object item : (List<?>) value) values.add(snapshot(item, depth));
        return values;
    }

    Object snapshot(Object value) {
        return snapshot(value, WATCH_DEPTH);
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    /** Something with change listeners: fires them when its state differs from the last seen. */
    abstract static class Watch {
        private Object last;

        abstract Object state();

        abstract void fire();

        final void load() {
            last = state();
            fire();
        }

        final void check() {
            Object now = state();
            if (!now.equals(last)) {
                last = now;
                fire();
            }
        }
    }

    private final class ObjectWatch extends Watch {
        final RealmModel object;
        final List<RealmObjectChangeListener<?>> listeners = new ArrayList<>();

        ObjectWatch(RealmModel object) {
            this.object = object;
        }

        @Override
        Object state() {
            return Arrays.asList(all(modelClass(object)).contains(object), snapshot(object));
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        void fire() {
            // The change set is null here, where Realm hands an ObjectChangeSet naming the changed
            // fields or marking deletion.
            for (RealmObjectChangeListener listener : new ArrayList<>(listeners)) listener.onChange(object, null);
        }
    }
}
