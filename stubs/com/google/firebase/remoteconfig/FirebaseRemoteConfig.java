package com.google.firebase.remoteconfig;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, which no registry serves: a small working replacement of
 * the server. It holds the defaults it is given; fetchAndActivate reads the values that the
 * "server" holds from the settings file shipped beside it, res/raw/remote_config.properties
 * (key=value lines), and activates them. An active value wins over a default; a key in neither
 * reads as "", 0 or false.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** The config of the default FirebaseApp, which must be initialized. */
    @NonNull
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    @NonNull
    public synchronized Task<Void> setDefaultsAsync(@NonNull Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Completes with true once the settings file's values are active, or fails when it is unreadable. */
    @NonNull
    public synchronized Task<Boolean> fetchAndActivate() {
        int id = context.getResources().getIdentifier("remote_config", "raw", context.getPackageName());
        Properties fetched = new Properties();
        try (InputStream in = context.getResources().openRawResource(id)) {
            fetched.load(in);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        active.clear();
        for (String key : fetched.stringPropertyNames()) {
            active.put(key, fetched.getProperty(key));
        }
        // Always true, unlike Remote Config, which gives false when the fetched values were
        // already active.
        return Tasks.forResult(true);
    }

    @NonNull
    public synchronized String getString(@NonNull String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public long getLong(@NonNull String key) {
        try {
            // An unparsable active value gives 0, whereas Remote Config then falls back to the
            // default.
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(@NonNull String key) {
        // Only "true", in any case, reads as true, whereas Remote Config also accepts values such
        // as 1, yes or on.
        return Boolean.parseBoolean(getString(key).trim());
    }
}
