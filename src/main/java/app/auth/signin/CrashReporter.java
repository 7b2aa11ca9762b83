/*
 * Static pass-throughs to FirebaseCrashlytics.getInstance(), which needs the default Firebase app
 * to be initialized before either method is called.
 */
package app.auth.signin;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Hands crash-log lines and recorded exceptions on to Crashlytics.
 */
public class CrashReporter {

    public static void logCustomMessage(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void recordException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
