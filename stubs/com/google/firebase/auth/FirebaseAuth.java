package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Authentication, which no registry serves: a sign-in service is not rebuilt
 * here. One instance per FirebaseApp; signInAnonymously always succeeds with a user whose uid it
 * makes, and the listeners hear each change of the current user.
 */
public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    private final List<AuthStateListener> authStateListeners = new CopyOnWriteArrayList<>();
    private final List<IdTokenListener> idTokenListeners = new CopyOnWriteArrayList<>();
    /**
     * Kept in memory only, so each process starts signed out, unlike Firebase Authentication,
     * which persists the user.
     */
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    public interface IdTokenListener {
        void onIdTokenChanged(@NonNull FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance(@NonNull FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseAuth auth = INSTANCES.get(app.getName());
            if (auth == null) {
                auth = new FirebaseAuth();
                INSTANCES.put(app.getName(), auth);
            }
            return auth;
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            setCurrentUser(new FirebaseUser(this, UUID.randomUUID().toString().replace("-", "")));
        }
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        // Not called on registration, unlike Firebase Authentication, which calls each new
        // listener once with the current state; addIdTokenListener is alike.
        authStateListeners.add(listener);
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        authStateListeners.remove(listener);
    }

    public void addIdTokenListener(@NonNull IdTokenListener listener) {
        idTokenListeners.add(listener);
    }

    public void removeIdTokenListener(@NonNull IdTokenListener listener) {
        idTokenListeners.remove(listener);
    }

    /** Signs the user in or, with null, out, and tells the listeners. */
    void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : authStateListeners) {
            listener.onAuthStateChanged(this);
        }
        for (IdTokenListener listener : idTokenListeners) {
            listener.onIdTokenChanged(this);
        }
    }
}
