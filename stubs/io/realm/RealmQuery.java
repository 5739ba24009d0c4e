// Small working replacement for Realm's RealmQuery: filters on fields named as in the model,
// then sort and distinct in the order called.
package io.realm;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import io.realm.internal.ColumnInfo;

/**
 * Unlike Realm, a value whose type does not fit the field simply gives no match instead of
 * throwing.
 */
public class RealmQuery<E extends RealmModel> {
    private interface Step<E> {
        List<E> apply(List<E> list);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final ColumnInfo info;
    private final List<Predicate<RealmModel>> filters = new ArrayList<>();
    private final List<Step<E>> steps = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        info = realm.getSchema().getColumnInfo(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable final String value) {
        return filter(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable final Boolean value) {
        return filter(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable final Integer value) {
        return filter(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return filter(fieldName, v -> v != null);
    }

    public RealmQuery<E> sort(final String fieldName, final Sort sortOrder) {
        info.getField(fieldName);
        final Comparator<E> comparator = (a, b) -> compare(value(fieldName, a), value(fieldName, b));
        steps.add(list -> {
            Collections.sort(list, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
            return list;
        });
        return this;
    }

    public RealmQuery<E> distinct(final String firstFieldName, final String... remainingFieldNames) {
        steps.add(list -> {
            Set<List<Object>> seen = new HashSet<>();
            List<E> distinct = new ArrayList<>();
            for (E object : list) {
                List<Object> key = new ArrayList<>();
                key.add(value(firstFieldName, object));
                for (String name : remainingFieldNames) key.add(value(name, object));
                if (seen.add(key)) distinct.add(object);
            }
            return distinct;
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    @Nullable
    public E findFirst() {
        List<E> list = run();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The results are there at once; their listeners hear on the main looper that they loaded. */
    public RealmResults<E> findAllAsync() {
        final RealmResults<E> results = findAll();
        realm.store.post(results::loaded);
        return results;
    }

    /** The stored object, or an empty one when none matches; its listeners hear that it loaded. */
    public E findFirstAsync() {
        E object = findFirst();
        if (object == null) object = realm.store.mediator.newInstance(clazz, realm, null, info, false, new ArrayList<String>());
        realm.store.loaded(object);
        return object;
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> list = new ArrayList<>();
        for (RealmModel object : realm.store.all(clazz)) if (matches(object)) list.add((E) object);
        for (Step<E> step : steps) list = step.apply(list);
        return list;
    }

    private boolean matches(RealmModel object) {
        for (Predicate<RealmModel> filter : filters) if (!filter.test(object)) return false;
        return true;
    }

    private RealmQuery<E> filter(final String fieldName, final Predicate<Object> test) {
        info.getField(fieldName);
        filters.add(object -> test.test(value(fieldName, object)));
        return this;
    }

    private Object value(String fieldName, RealmModel object) {
        return Store.get(info.getField(fieldName), object);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : (a == null ? -1 : 1);
        return ((Comparable) a).compareTo(b);
    }
}
