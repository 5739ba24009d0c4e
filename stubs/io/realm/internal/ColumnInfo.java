// Small working replacement for Realm's ColumnInfo: the columns of a model class are its
// instance fields, found by name; the @PrimaryKey field is the key.
package io.realm.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;

public abstract class ColumnInfo {
    private final Map<String, Field> fields = new LinkedHashMap<>();
    private Field primaryKey;

    protected ColumnInfo(Class<? extends RealmModel> modelClass) {
        for (Field field : modelClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            fields.put(field.getName(), field);
            if (field.isAnnotationPresent(PrimaryKey.class)) primaryKey = field;
        }
    }

    public Collection<Field> getFields() {
        return fields.values();
    }

    public Field getField(String name) {
        Field field = fields.get(name);
        if (field == null) throw new IllegalArgumentException("Field '" + name + "' does not exist.");
        return field;
    }

    public Field getPrimaryKey() {
        return primaryKey;
    }
}
