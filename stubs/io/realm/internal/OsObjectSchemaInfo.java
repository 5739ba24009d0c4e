// Stand-in for Realm's OsObjectSchemaInfo: the name of one model class in the schema.
package io.realm.internal;

public class OsObjectSchemaInfo {
    public final String className;

    public OsObjectSchemaInfo(String className) {
        this.className = className;
    }
}
