// Small working replacement for Firestore's QuerySnapshot: the documents of one collection.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Firestore's QuerySnapshot, this one cannot be iterated and has no size, isEmpty or
 * metadata.
 */
public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    @NonNull
    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    @NonNull
    public <T> List<T> toObjects(Class<T> valueType) {
        List<T> objects = new ArrayList<>();
        for (DocumentSnapshot document : documents) {
            objects.add(document.toObject(valueType));
        }
        return objects;
    }

    String describe() {
        StringBuilder text = new StringBuilder();
        for (DocumentSnapshot document : documents) {
            text.append(document.getId()).append('=').append(document.data).append('\n');
        }
        return text.toString();
    }
}
