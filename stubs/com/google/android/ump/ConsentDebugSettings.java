package com.google.android.ump;

import android.content.Context;

/** Stand-in for UMP's consent debug settings (see UserMessagingPlatform): holds nothing. */
public class ConsentDebugSettings {
    public static class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
