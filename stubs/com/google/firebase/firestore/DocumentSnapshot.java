package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Stand-in for a Cloud Firestore document snapshot (see FirebaseFirestore): the document's fields
 * as read, or null when the document does not exist. The store has no server timestamps, so the
 * behaviour changes nothing.
 */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    public enum ServerTimestampBehavior {
        NONE
    }

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    @Nullable
    public Map<String, Object> getData(@NonNull ServerTimestampBehavior behavior) {
        return data;
    }
}
