// Small working replacement for Firestore's DocumentReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainLooperTasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> set(Object data) {
        FirebaseFirestore.set(firestore.documents, path, data);
        firestore.changed();
        return MainLooperTasks.result(null);
    }

    public Task<Void> update(Map<String, Object> fields) {
        // Keys are stored as given, whereas Firestore reads a dotted key such as a.b as a nested
        // field path.
        if (!FirebaseFirestore.update(firestore.documents, path, fields)) {
            return MainLooperTasks.failure(FirebaseFirestore.notFound(path));
        }
        firestore.changed();
        return MainLooperTasks.result(null);
    }

    public Task<Void> delete() {
        firestore.documents.remove(path);
        firestore.changed();
        return MainLooperTasks.result(null);
    }

    public Task<DocumentSnapshot> get() {
        return MainLooperTasks.result(firestore.snapshot(path));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(new Runnable() {
            private String sent;

            @Override
            public void run() {
                DocumentSnapshot snapshot = firestore.snapshot(path);
                String now = String.valueOf(snapshot.data);
                if (!now.equals(sent)) {
                    sent = now;
                    // As in the collection listener, the error argument is always null.
                    listener.onEvent(snapshot, null);
                }
            }
        });
    }
}
