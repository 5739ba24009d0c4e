// Small working replacement for Cloud Firestore: an in-memory document tree for the process.
// Documents are kept as JSON trees (Gson maps the models' public fields by name); results come
// back as play-services Tasks that complete on the main looper. Only what the app wrote is there.
package com.google.firebase.firestore;

import com.google.firebase.MainLooperTasks;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    static final Gson GSON = new Gson();
    private static FirebaseFirestore instance;

    /** Document path ("Users/u1/Theory/s1") to its fields, sorted so a collection lists by id. */
    final TreeMap<String, JsonObject> documents = new TreeMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    static void set(Map<String, JsonObject> docs, String path, Object data) {
        docs.put(path, GSON.toJsonTree(data).getAsJsonObject());
    }

    /** False when there is no document to update, as the service refuses then. */
    static boolean update(Map<String, JsonObject> docs, String path, Map<String, Object> fields) {
        JsonObject existing = docs.get(path);
        if (existing == null) {
            return false;
        }
        JsonObject next = existing.deepCopy();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            next.add(field.getKey(), GSON.toJsonTree(field.getValue()));
        }
        docs.put(path, next);
        return true;
    }

    static FirebaseFirestoreException notFound(String path) {
        return new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path);
    }

    DocumentSnapshot snapshot(String path) {
        return new DocumentSnapshot(path, documents.get(path));
    }

    QuerySnapshot query(String collectionPath) {
        List<DocumentSnapshot> found = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, JsonObject> doc : documents.tailMap(prefix).entrySet()) {
            if (!doc.getKey().startsWith(prefix)) {
                break;
            }
            if (doc.getKey().indexOf('/', prefix.length()) < 0) {
                found.add(new DocumentSnapshot(doc.getKey(), doc.getValue()));
            }
        }
        return new QuerySnapshot(found);
    }

    /** After each write, every snapshot listener checks whether what it watches has changed. */
    void changed() {
        for (Runnable listener : new ArrayList<>(listeners)) {
            deliver(listener);
        }
    }

    ListenerRegistration listen(Runnable listener) {
        listeners.add(listener);
        deliver(listener);
        return () -> listeners.remove(listener);
    }

    private void deliver(Runnable listener) {
        MainLooperTasks.post(() -> {
            if (listeners.contains(listener)) {
                listener.run();
            }
        });
    }
}
