package com.google.firebase.firestore;

import androidx.annotation.NonNull;

/**
 * Stand-in for the Cloud Firestore settings (see FirebaseFirestore): only the host, which is this
 * machine, as the replacement runs in the process.
 */
public class FirebaseFirestoreSettings {
    private final String host;

    FirebaseFirestoreSettings(String host) {
        this.host = host;
    }

    @NonNull
    public String getHost() {
        // Always localhost, unlike Firestore's default server host.
        return host;
    }
}
