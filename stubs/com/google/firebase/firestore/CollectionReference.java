// Small working replacement for Firestore's CollectionReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainLooperTasks;

import java.util.Random;

public class CollectionReference {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /**
     * Firestore throws on a null id; this stub builds the path from it unchecked.
     */
    public DocumentReference document(String id) {
        return new DocumentReference(firestore, path + "/" + id);
    }

    /** Stores the data under a new 20-character id. */
    public Task<DocumentReference> add(Object data) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        DocumentReference ref = document(id.toString());
        FirebaseFirestore.set(firestore.documents, ref.path, data);
        firestore.changed();
        return MainLooperTasks.result(ref);
    }

    public Task<QuerySnapshot> get() {
        return MainLooperTasks.result(firestore.query(path));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(new Runnable() {
            private String sent;

            @Override
            public void run() {
                QuerySnapshot snapshot = firestore.query(path);
                String now = snapshot.describe();
                if (!now.equals(sent)) {
                    sent = now;
                    // Unlike Firestore, the error argument is always null here.
                    listener.onEvent(snapshot, null);
                }
            }
        });
    }
}
