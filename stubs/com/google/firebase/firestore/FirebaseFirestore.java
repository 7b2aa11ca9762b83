package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore, which no registry serves: a small working replacement of the
 * server that keeps each document set through a DocumentReference, for this process, one store
 * per FirebaseApp. Values are stored as the server would: copied, with whole numbers as Long.
 */
public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings("localhost");

    @NonNull
    public static FirebaseFirestore getInstance(@NonNull FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseFirestore db = INSTANCES.get(app.getName());
            if (db == null) {
                db = new FirebaseFirestore();
                INSTANCES.put(app.getName(), db);
            }
            return db;
        }
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    @NonNull
    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    /** A copy of the stored document, or null when none was set. */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : (Map<String, Object>) copy(data);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String path, Map<String, Object> data) {
        documents.put(path, (Map<String, Object>) copy(data));
    }

    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        // Float and Date values stay as given, whereas Firestore reads them back as Double and
        // Timestamp.
        return value;
    }
}
