// Small working replacement for Firestore's DocumentSnapshot: one document's fields as read.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

public class DocumentSnapshot {
    private final String path;
    final JsonObject data;

    DocumentSnapshot(String path, @Nullable JsonObject data) {
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Null when the document does not exist; fields map to the class's fields by name. */
    @Nullable
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : FirebaseFirestore.GSON.fromJson(data, valueType);
    }
}
