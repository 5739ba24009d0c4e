// Stand-in for Realm's OsSchemaInfo: the model classes of a schema.
package io.realm.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OsSchemaInfo {
    public final List<OsObjectSchemaInfo> objectSchemaInfos;

    public OsSchemaInfo(Collection<OsObjectSchemaInfo> objectSchemaInfos) {
        this.objectSchemaInfos = new ArrayList<>(objectSchemaInfos);
    }
}
