/*
 * Routes each persistence operation for five model classes (AnswerDB, QuestionDB,
 * SessionQuestionDB, SessionDB, SessionHazardDB) to the matching static method on that class's
 * proxy. Each dispatching method settles on a model class, either passed in or read from the
 * object, tests it against the five classes in a fixed if-else chain, and forwards its arguments
 * unchanged. A class outside the five ends in the exception built by
 * getMissingProxyClassException. MODEL_CLASSES and getExpectedObjectSchemaInfoMap list the same
 * five classes, so adding a model class means adding it to both and adding a branch to every
 * chain.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tmg.drivingtutor.db.models.AnswerDB;
import tmg.drivingtutor.db.models.QuestionDB;
import tmg.drivingtutor.db.models.SessionDB;
import tmg.drivingtutor.db.models.SessionHazardDB;
import tmg.drivingtutor.db.models.SessionQuestionDB;

@RealmModule
class RealmSchemaMediator extends RealmProxyMediator {

    /**
     * Read-only set of the five model classes, built once when the class loads. Every call to
     * getModelClasses returns this same instance.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 5 matches the number of classes added below, so the set is never
        // resized while it is filled.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(5);
        modelClasses.add(tmg.drivingtutor.db.models.AnswerDB.class);
        modelClasses.add(tmg.drivingtutor.db.models.QuestionDB.class);
        modelClasses.add(tmg.drivingtutor.db.models.SessionQuestionDB.class);
        modelClasses.add(tmg.drivingtutor.db.models.SessionDB.class);
        modelClasses.add(tmg.drivingtutor.db.models.SessionHazardDB.class);
        // The unmodifiable wrapper lets the one instance be handed to every caller. Any attempt to
        // add or remove a class through it throws instead of changing the schema's class list.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new map on each call, keyed by model class, with each value taken from the proxy's
     * getExpectedObjectSchemaInfo. The keys must stay the same five classes as MODEL_CLASSES so
     * that the expected schema and the model set agree.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(5);
        infoMap.put(tmg.drivingtutor.db.models.AnswerDB.class, tmg_drivingtutor_db_models_AnswerDBRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tmg.drivingtutor.db.models.QuestionDB.class, tmg_drivingtutor_db_models_QuestionDBRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tmg.drivingtutor.db.models.SessionQuestionDB.class, tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tmg.drivingtutor.db.models.SessionDB.class, tmg_drivingtutor_db_models_SessionDBRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(tmg.drivingtutor.db.models.SessionHazardDB.class, tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Hands schemaInfo to the proxy of the requested class, which builds that class's ColumnInfo.
     * copyOrUpdate later reads such column info back through realm.getSchema().getColumnInfo and
     * casts it to the proxy-specific subtype.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The base-class check runs before any branch, so every chain below only handles classes
        // that passed it. The final else branch still covers a class with no matching branch.
        checkClass(clazz);

        if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
            return tmg_drivingtutor_db_models_AnswerDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
            return tmg_drivingtutor_db_models_QuestionDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
            return tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
            return tmg_drivingtutor_db_models_SessionDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
            return tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the short name of the model class as a fixed string literal rather than calling
     * getSimpleName. For example, SessionHazardDB.class yields "SessionHazardDB".
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
            return "AnswerDB";
        } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
            return "QuestionDB";
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
            return "SessionQuestionDB";
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
            return "SessionDB";
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
            return "SessionHazardDB";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an empty proxy for the requested class, bound to an existing row. The proxy does not
     * take the realm, row or column info as constructor arguments; it reads them from the shared
     * object context, which is filled just before construction.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // One context object is fetched here and reused for both the set and the clear below, so
        // both calls act on the same instance.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before the class check. If the check or the branch chain
            // throws, the finally block still clears it, so values from a failed call do not carry
            // over to the next proxy built from this context.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
                // The proxy is created with no arguments; clazz.cast only narrows the return type
                // to E, since each proxy class is a subclass of its model class.
                return clazz.cast(new tmg_drivingtutor_db_models_AnswerDBRealmProxy());
            } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
                return clazz.cast(new tmg_drivingtutor_db_models_QuestionDBRealmProxy());
            } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
                return clazz.cast(new tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy());
            } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
                return clazz.cast(new tmg_drivingtutor_db_models_SessionDBRealmProxy());
            } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
                return clazz.cast(new tmg_drivingtutor_db_models_SessionHazardDBRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing on every exit leaves the context empty until the next newInstance call
            // fills it again.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared read-only set; callers that need to change it must copy it first.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into the realm, or updates the existing object when update is true, through the
     * proxy of obj's model class. The cache is passed down unchanged, so objects already handled
     * during this copy are found in it rather than copied again.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed object is a proxy instance, so its model class is the proxy's superclass. For
        // example, a proxy for an AnswerDB yields AnswerDB.class, while a plain AnswerDB instance
        // yields its own class directly.
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
            // The column info is looked up by the model class and cast to the proxy's own
            // column-info type, which the proxy's copyOrUpdate expects. This depends on
            // createColumnInfo having produced that subtype for the same class.
            return clazz.cast(tmg_drivingtutor_db_models_AnswerDBRealmProxy.copyOrUpdate(realm, (tmg_drivingtutor_db_models_AnswerDBRealmProxy.AnswerDBColumnInfo) realm.getSchema().getColumnInfo(tmg.drivingtutor.db.models.AnswerDB.class), (tmg.drivingtutor.db.models.AnswerDB) obj, update, cache, flags));
        } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
            return clazz.cast(tmg_drivingtutor_db_models_QuestionDBRealmProxy.copyOrUpdate(realm, (tmg_drivingtutor_db_models_QuestionDBRealmProxy.QuestionDBColumnInfo) realm.getSchema().getColumnInfo(tmg.drivingtutor.db.models.QuestionDB.class), (tmg.drivingtutor.db.models.QuestionDB) obj, update, cache, flags));
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
            return clazz.cast(tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.copyOrUpdate(realm, (tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.SessionQuestionDBColumnInfo) realm.getSchema().getColumnInfo(tmg.drivingtutor.db.models.SessionQuestionDB.class), (tmg.drivingtutor.db.models.SessionQuestionDB) obj, update, cache, flags));
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
            return clazz.cast(tmg_drivingtutor_db_models_SessionDBRealmProxy.copyOrUpdate(realm, (tmg_drivingtutor_db_models_SessionDBRealmProxy.SessionDBColumnInfo) realm.getSchema().getColumnInfo(tmg.drivingtutor.db.models.SessionDB.class), (tmg.drivingtutor.db.models.SessionDB) obj, update, cache, flags));
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
            return clazz.cast(tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.copyOrUpdate(realm, (tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.SessionHazardDBColumnInfo) realm.getSchema().getColumnInfo(tmg.drivingtutor.db.models.SessionHazardDB.class), (tmg.drivingtutor.db.models.SessionHazardDB) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object through its proxy's insert. The model class is resolved the same way as
     * in copyOrUpdate, and the caller's cache is passed down so related objects met during the
     * insert share one lookup table.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        @SuppressWarnings("unchecked")
        Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
            tmg_drivingtutor_db_models_AnswerDBRealmProxy.insert(realm, (tmg.drivingtutor.db.models.AnswerDB) object, cache);
        } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
            tmg_drivingtutor_db_models_QuestionDBRealmProxy.insert(realm, (tmg.drivingtutor.db.models.QuestionDB) object, cache);
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
            tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.insert(realm, (tmg.drivingtutor.db.models.SessionQuestionDB) object, cache);
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
            tmg_drivingtutor_db_models_SessionDBRealmProxy.insert(realm, (tmg.drivingtutor.db.models.SessionDB) object, cache);
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
            tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.insert(realm, (tmg.drivingtutor.db.models.SessionHazardDB) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection. An empty collection does nothing, because the branch below only
     * runs when the iterator has a first element.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is sized to the collection and shared by the first insert and the bulk insert,
        // so one map spans the whole collection.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  The first object gives the runtime class used for the whole collection;
            //  it is inserted on its own and the rest go through the iterator.
            object = iterator.next();
            // Only the first element's class is resolved; it selects the proxy for every element
            // that follows.
            @SuppressWarnings("unchecked")
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
                tmg_drivingtutor_db_models_AnswerDBRealmProxy.insert(realm, (tmg.drivingtutor.db.models.AnswerDB) object, cache);
            } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
                tmg_drivingtutor_db_models_QuestionDBRealmProxy.insert(realm, (tmg.drivingtutor.db.models.QuestionDB) object, cache);
            } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
                tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.insert(realm, (tmg.drivingtutor.db.models.SessionQuestionDB) object, cache);
            } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
                tmg_drivingtutor_db_models_SessionDBRealmProxy.insert(realm, (tmg.drivingtutor.db.models.SessionDB) object, cache);
            } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
                tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.insert(realm, (tmg.drivingtutor.db.models.SessionHazardDB) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already moved past the first element, so the proxy's iterator-based
            // insert receives only the remaining objects. For a collection of three SessionDB
            // objects, one goes through the single-object insert and two through this call.
            if (iterator.hasNext()) {
                if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
                    tmg_drivingtutor_db_models_AnswerDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
                    tmg_drivingtutor_db_models_QuestionDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
                    tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
                    tmg_drivingtutor_db_models_SessionDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
                    tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.insert(realm, iterator, cache);
                } else {
                    // This else can only be reached if the first branch chain did not match. That
                    // chain would already have thrown for such a class, so this line is reached
                    // only if the two chains stop agreeing.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same dispatch as the single-object insert, but through each proxy's insertOrUpdate. The
     * cache from the caller is passed down unchanged.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        @SuppressWarnings("unchecked")
        Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
            tmg_drivingtutor_db_models_AnswerDBRealmProxy.insertOrUpdate(realm, (tmg.drivingtutor.db.models.AnswerDB) obj, cache);
        } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
            tmg_drivingtutor_db_models_QuestionDBRealmProxy.insertOrUpdate(realm, (tmg.drivingtutor.db.models.QuestionDB) obj, cache);
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
            tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.insertOrUpdate(realm, (tmg.drivingtutor.db.models.SessionQuestionDB) obj, cache);
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
            tmg_drivingtutor_db_models_SessionDBRealmProxy.insertOrUpdate(realm, (tmg.drivingtutor.db.models.SessionDB) obj, cache);
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
            tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.insertOrUpdate(realm, (tmg.drivingtutor.db.models.SessionHazardDB) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate. It follows the same steps as the collection insert:
     * nothing happens for an empty collection, the first element chooses the proxy, and one cache
     * sized to the collection is shared by every write.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  The first object gives the runtime class used for the whole collection;
            //  it is written on its own and the rest go through the iterator.
            object = iterator.next();
            @SuppressWarnings("unchecked")
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
                tmg_drivingtutor_db_models_AnswerDBRealmProxy.insertOrUpdate(realm, (tmg.drivingtutor.db.models.AnswerDB) object, cache);
            } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
                tmg_drivingtutor_db_models_QuestionDBRealmProxy.insertOrUpdate(realm, (tmg.drivingtutor.db.models.QuestionDB) object, cache);
            } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
                tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.insertOrUpdate(realm, (tmg.drivingtutor.db.models.SessionQuestionDB) object, cache);
            } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
                tmg_drivingtutor_db_models_SessionDBRealmProxy.insertOrUpdate(realm, (tmg.drivingtutor.db.models.SessionDB) object, cache);
            } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
                tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.insertOrUpdate(realm, (tmg.drivingtutor.db.models.SessionHazardDB) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // As in the collection insert, the iterator now points past the first element, so the
            // bulk call writes only the rest, using the class of the first element.
            if (iterator.hasNext()) {
                if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
                    tmg_drivingtutor_db_models_AnswerDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
                    tmg_drivingtutor_db_models_QuestionDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
                    tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
                    tmg_drivingtutor_db_models_SessionDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
                    tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates an object of the requested class from a JSONObject through that class's
     * proxy; update is passed through unchanged. Both the class check and the branch chain run
     * before the JSON is read, so an unlisted class fails without touching the realm.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
            // The proxy returns its model type; clazz.cast narrows it to E, and the extra (E) cast
            // is what the "cast" suppression above is for.
            return (E) clazz.cast(tmg_drivingtutor_db_models_AnswerDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
            return (E) clazz.cast(tmg_drivingtutor_db_models_QuestionDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
            return (E) clazz.cast(tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
            return (E) clazz.cast(tmg_drivingtutor_db_models_SessionDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
            return (E) clazz.cast(tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an object of the requested class by reading from a JsonReader through that class's
     * proxy. Unlike the JSONObject form, it takes no update flag and reports read problems as
     * IOException.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The class is checked before the reader is touched, so a rejected class leaves the stream
        // where it was.
        checkClass(clazz);

        if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
            return (E) clazz.cast(tmg_drivingtutor_db_models_AnswerDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
            return (E) clazz.cast(tmg_drivingtutor_db_models_QuestionDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
            return (E) clazz.cast(tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
            return (E) clazz.cast(tmg_drivingtutor_db_models_SessionDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
            return (E) clazz.cast(tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes an unmanaged copy of a managed object through its proxy, copying linked objects down
     * to maxDepth levels. The cache lets an object reached twice in the graph map to one copy.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The superclass is used directly, without the instanceof test found in copyOrUpdate and
        // insert. The method therefore expects a proxy instance, since only then is the superclass
        // one of the five model classes.
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(tmg.drivingtutor.db.models.AnswerDB.class)) {
            // The current depth starts at 0 for the object passed in; the proxy compares it with
            // maxDepth while it walks linked objects.
            return clazz.cast(tmg_drivingtutor_db_models_AnswerDBRealmProxy.createDetachedCopy((tmg.drivingtutor.db.models.AnswerDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tmg.drivingtutor.db.models.QuestionDB.class)) {
            return clazz.cast(tmg_drivingtutor_db_models_QuestionDBRealmProxy.createDetachedCopy((tmg.drivingtutor.db.models.QuestionDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionQuestionDB.class)) {
            return clazz.cast(tmg_drivingtutor_db_models_SessionQuestionDBRealmProxy.createDetachedCopy((tmg.drivingtutor.db.models.SessionQuestionDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionDB.class)) {
            return clazz.cast(tmg_drivingtutor_db_models_SessionDBRealmProxy.createDetachedCopy((tmg.drivingtutor.db.models.SessionDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(tmg.drivingtutor.db.models.SessionHazardDB.class)) {
            return clazz.cast(tmg_drivingtutor_db_models_SessionHazardDBRealmProxy.createDetachedCopy((tmg.drivingtutor.db.models.SessionHazardDB) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always returns true; no branch or state changes this answer.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

}
