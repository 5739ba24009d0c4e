// Stand-in for Realm's generated proxy of AnswerDB: a stored (managed) AnswerDB. Its fields are the
// model's own; the work is the store's.
package io.realm;

import android.util.JsonReader;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import tmg.drivingtutor.db.models.AnswerDB;

public class tmg_drivingtutor_db_models_AnswerDBRealmProxy extends AnswerDB implements RealmObjectProxy {

    static final class AnswerDBColumnInfo extends ColumnInfo {
        AnswerDBColumnInfo() {
            super(AnswerDB.class);
        }
    }

    tmg_drivingtutor_db_models_AnswerDBRealmProxy() {
        Store.bind(this);
    }

    static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("AnswerDB");
    }

    static AnswerDBColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AnswerDBColumnInfo();
    }

    static AnswerDB copyOrUpdate(Realm realm, AnswerDBColumnInfo columnInfo, AnswerDB object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return realm.store.copyOrUpdate(realm, columnInfo, object, cache, flags);
    }

    /**
     * Stores through copyToRealmOrUpdate and returns 0, not a row index, so a stored key is
     * overwritten where Realm's insert throws on a duplicate primary key.
     */
    static long insert(Realm realm, AnswerDB object, Map<RealmModel, Long> cache) {
        realm.copyToRealmOrUpdate(object);
        return 0L;
    }

    static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) insert(realm, (AnswerDB) objects.next(), cache);
    }

    static long insertOrUpdate(Realm realm, AnswerDB object, Map<RealmModel, Long> cache) {
        return insert(realm, object, cache);
    }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        insert(realm, objects, cache);
    }

    /**
     * Both JSON imports always throw, where Realm reads the JSON into an object.
     */
    static AnswerDB createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        throw new UnsupportedOperationException("JSON import is not part of the stand-in");
    }

    static AnswerDB createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        throw new UnsupportedOperationException("JSON import is not part of the stand-in");
    }

    static AnswerDB createDetachedCopy(AnswerDB object, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return Store.of(object).detach(object, currentDepth, maxDepth, cache);
    }
}
