package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/**
 * Stand-in for a Cloud Firestore document reference (see FirebaseFirestore): get and set go to
 * the in-process store and complete through real Tasks.
 */
public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(db.read(path)));
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Task<Void> set(@NonNull Object data) {
        // Only a Map is accepted; another object throws ClassCastException, whereas Firestore also
        // maps plain Java objects.
        db.write(path, (Map<String, Object>) data);
        return Tasks.forResult(null);
    }
}
