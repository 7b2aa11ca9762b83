package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth): its uid, the photo URI
 * that updateProfile keeps, and delete, which also signs the user out.
 */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private Uri photoUrl;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @NonNull
    public Task<Void> updateProfile(@NonNull UserProfileChangeRequest request) {
        // A request without a photo clears it, whereas Firebase Authentication leaves fields the
        // request never set unchanged.
        photoUrl = request.getPhotoUri();
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> delete() {
        if (auth.getCurrentUser() == this) {
            auth.setCurrentUser(null);
        }
        return Tasks.forResult(null);
    }
}
