/*
 * Keeps one static flag and one defaults map. fetch fills the map and starts the fetch,
 * AppNameValidator raises the flag, and getString and getLong choose their source from the flag on
 * every call. In the code here the flag only goes from false to true, so once fetched values are
 * active the map is no longer read.
 */
package app.auth.signin;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.symevex.android42.application.J42ApplicationMain_DATA.ConfigDefault;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote config of the default Firebase app. Until a fetch has been activated (initialized), values
 * come from the defaults given to fetch, then from the ConfigDefault itself.
 */
public class RemoteConfigHelper {
    /**
     * Set by the fetch's completion (AppNameValidator) once fetched values are active.
     */
    public static boolean initialized = false;
    /**
     * fetch replaces this map instead of merging into it; until then it is empty, so getString
     * returns each key's own value.
     */
    public static Map<String, Object> remoteDefaults = new HashMap<>();

    public static FirebaseRemoteConfig getRemoteConfig() {
        return FirebaseRemoteConfig.getInstance();
    }

    public static String getString(ConfigDefault key) {
        if (initialized) {
            return getRemoteConfig().getString(key.name());
        }
        Object value = remoteDefaults.get(key.name());
        return value == null ? key.value : value.toString();
    }

    public static long getLong(ConfigDefault key) {
        if (initialized) {
            return getRemoteConfig().getLong(key.name());
        }
        // Before initialization the string is parsed: " 42 " gives 42, while "abc" or an empty
        // value gives 0.
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Sets the defaults, then fetches and activates the remote values; completion is tied to the
     * activity's lifecycle. Throws when the default Firebase app is not initialized.
     */
    public static void fetch(Activity activity, Map<String, Object> defaults, OnCompleteListener<Boolean> completion) {
        // A null map keeps the previous defaults, so a later fetch reuses what an earlier one set.
        if (defaults != null) {
            remoteDefaults = defaults;
        }
        FirebaseRemoteConfig config = getRemoteConfig();
        config.setDefaultsAsync(remoteDefaults);
        // The listener is registered for the activity and removed when the activity stops, so a
        // fetch that finishes after that never sets initialized.
        config.fetchAndActivate().addOnCompleteListener(activity, completion);
    }
}
