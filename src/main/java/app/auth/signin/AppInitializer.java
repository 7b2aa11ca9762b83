/*
 * Each scope maps to one FirebaseApp name: DEFAULT to Firebase's default name and every other
 * scope to its enum name, so COMMON_HITS becomes "COMMON_HITS". All scopes are built from the same
 * options in the resources, so they differ only by name and by where their documents live. Callers
 * use initializeFirebase when they need only success or failure.
 */
package app.auth.signin;

import android.content.Context;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

/**
 * Sets up the Firebase apps: one named FirebaseApp per scope, built from the options that the
 * app's resources hold. The DEFAULT scope's app is Firebase's default app.
 */
public class AppInitializer {

    /**
     * Where each scope keeps its document. In pathTemplate, "$0" stands for the uid (with its
     * suffix) and "$1" for the name (see FirestoreSignInTask).
     */
    public enum ConfigScope {
        DEFAULT("meta/$0_$1"),
        COMMON("common/$0_$1"),
        COMMON_HITS("hits/$0_$1"),
        DEBUG("debug/$0_$1");

        public final String pathTemplate;

        ConfigScope(String pathTemplate) {
            this.pathTemplate = pathTemplate;
        }
    }

    /**
     * Returns the scope's app, creating it on first use. Null when the resources hold no options.
     */
    public static synchronized FirebaseApp getOrCreateApp(Context context, ConfigScope scope) {
        String name = scope == ConfigScope.DEFAULT ? FirebaseApp.DEFAULT_APP_NAME : scope.name();
        // Looking for an existing app first matters because initializeApp throws when an app of
        // that name already exists; synchronized keeps two callers from both passing this check.
        for (FirebaseApp app : FirebaseApp.getApps(context)) {
            if (app.getName().equals(name)) {
                return app;
            }
        }
        FirebaseOptions options = FirebaseOptions.fromResource(context);
        // Missing options are logged and returned as null instead of thrown, so callers must check
        // the result; initializeFirebase turns that null into false.
        if (options == null) {
            DebugLogger.logException(new ThrottleException("J42FB0040E: No Firebase options. " + scope));
            return null;
        }
        return FirebaseApp.initializeApp(context, options, name);
    }

    /**
     * Creates the scope's app; true when it exists.
     */
    public static boolean initializeFirebase(Context context, ConfigScope scope) {
        return getOrCreateApp(context, scope) != null;
    }
}
