package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Stand-in for Firebase Authentication's profile change (see FirebaseAuth): it carries only the
 * photo URI, the one field the code sets.
 */
public class UserProfileChangeRequest {
    private final Uri photoUri;

    private UserProfileChangeRequest(Uri photoUri) {
        this.photoUri = photoUri;
    }

    @Nullable
    public Uri getPhotoUri() {
        return photoUri;
    }

    public static class Builder {
        private Uri photoUri;

        public Builder setPhotoUri(@Nullable Uri photoUri) {
            this.photoUri = photoUri;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(photoUri);
        }
    }
}
