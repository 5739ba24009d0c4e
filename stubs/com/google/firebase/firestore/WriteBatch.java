// Small working replacement for Firestore's WriteBatch: the writes are applied together on
// commit, or none of them when one fails (an update of a missing document).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainLooperTasks;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WriteBatch {
    private interface Write {
        /** Returns the path it could not update, or null. */
        String apply(Map<String, JsonObject> docs);
    }

    private final FirebaseFirestore firestore;
    private final List<Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        writes.add(docs -> {
            FirebaseFirestore.set(docs, ref.path, data);
            return null;
        });
        return this;
    }

    public WriteBatch update(DocumentReference ref, Map<String, Object> fields) {
        writes.add(docs -> FirebaseFirestore.update(docs, ref.path, fields) ? null : ref.path);
        return this;
    }

    public WriteBatch delete(DocumentReference ref) {
        writes.add(docs -> {
            docs.remove(ref.path);
            return null;
        });
        return this;
    }

    public Task<Void> commit() {
        TreeMap<String, JsonObject> next = new TreeMap<>(firestore.documents);
        for (Write write : writes) {
            String missing = write.apply(next);
            if (missing != null) {
                return MainLooperTasks.failure(FirebaseFirestore.notFound(missing));
            }
        }
        firestore.documents.clear();
        firestore.documents.putAll(next);
        firestore.changed();
        return MainLooperTasks.result(null);
    }
}
