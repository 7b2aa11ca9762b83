/*
 * Signs the device in anonymously to the Firebase app of a given scope and keeps the user's
 * profile photo URI filled with serialized app info. signIn either starts anonymous sign-in and
 * then calls updateProfile, or, with a user already present, calls updateProfile and reports
 * success at once. Static fields are shared by every instance: authDisabled stops later sign-ins
 * after a failure, managed records whether markInitialized ran, and sourceName is fed into the
 * profile info. As a Lifecycle, an instance attaches its empty auth listeners to three scope apps
 * on focus and detaches them on a visibility change.
 */
package app.auth.signin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;

import androidx.annotation.NonNull;

import app.analytics.AnalyticsHelper;
import app.auth.signin.AppInitializer.ConfigScope;
import app.diagnostics.DebugLogger;
import app.runtime.Converter;
import app.runtime.ThrottleException;
import app.toolbar.ControllerRegistry;
import app.toolbar.Lifecycle;
import app.util.SerializationUtil;
import app.util.ToastUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import java42.lang.J42PhotoEncodedInfo;

/**
 * Handles sign-in to FirebaseAuth for the app-specific scopes.
 */
public class SignInController implements Lifecycle {
    /**
     * Does nothing on change; it is kept as a field so that the instance added in onFocusChanged
     * is the same one removed in onVisibilityChanged.
     */
    public FirebaseAuth.AuthStateListener authStateListener = new FirebaseAuth.AuthStateListener() {
        @Override
        public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        }
    };
    public FirebaseAuth.IdTokenListener idTokenListener = new FirebaseAuth.IdTokenListener() {
        @Override
        public void onIdTokenChanged(@NonNull FirebaseAuth firebaseAuth) {
        }
    };

    /**
     * Set after any anonymous sign-in failure, for every scope; no code here sets it back, so
     * later signIn calls just report false.
     */
    public static boolean authDisabled = false;
    /**
     * Set only by markInitialized; while it is false, checkManaged logs a warning but callers
     * still proceed.
     */
    public static boolean managed;
    public static String sourceName = "unknown";

    /**
     * Overwrites the static sourceName, so the most recently constructed controller decides what
     * updateProfile records.
     */
    public SignInController(String src) {
        sourceName = src;
    }

    /**
     * Initiates authentication for an app-specific scope.  Signs in if no user is signed in yet.
     * Afterwards updateProfile() is called (to update the profile photo info).
     * @param context Context; only an Activity starts the sign-in
     * @param type app-specific scope
     * @param retried true if this is a recursive retry
     * @param callback Called with true for success/false for fail
     */
    public static void signIn(final Context context, final AppInitializer.ConfigScope type,  boolean retried,
                              final Converter<Void, Boolean> callback) {
        // Only logs when unmanaged; sign-in continues either way.
        checkManaged();
        FirebaseApp firebaseApp = AppInitializer.getOrCreateApp(context, type);
        // A null app or disabled auth skips straight to a false callback.
        if (firebaseApp != null && !authDisabled) {
            try {
                // With a non-Activity context nothing is started and callback is never called.
                if (context instanceof Activity) {
                    DebugLogger.logToCrashlytics("J42FA0236D: SignIn:" + type.toString());
                    final Activity activity = (Activity)context;
                    FirebaseAuth auth = FirebaseAuth.getInstance(firebaseApp);
                    FirebaseUser u = auth.getCurrentUser();
                    if (u == null) {
                        // Records that this scope needed an anonymous sign-in.
                        AnalyticsHelper.logEvent(context, "login", "method", "a-required");
                        DebugLogger.logToCrashlytics("J42FA0246D: Sign in required " + type.toString());
                        // Registered with the activity, so the Tasks API drops this listener if
                        // the activity stops first; then neither the profile update nor callback
                        // runs.
                        auth.signInAnonymously().addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // Reads the user again from auth rather than from the task
                                    // result; a null user reaches updateProfile, which throws on
                                    // it and catches internally, so callback is never called.
                                    FirebaseUser u = auth.getCurrentUser();
                                    // Only the first four characters of the uid are logged,
                                    // followed by the scope.
                                    DebugLogger.logToCrashlytics("J42FA0266D: SignIn success. new UID:" + ((u == null) ? "null" : u.getUid().substring(0, 4)) + "_" + type.toString());
                                    updateProfile(context, u, type, callback);
                                } else {
                                    // A single failure in any scope blocks every later signIn
                                    // through this static flag.
                                    authDisabled = true;
                                    DebugLogger.logPlain("J42FA0117I: Firebase authentication has been disabled. Reason:" + "J42FA0260");
                                    Exception e = task.getException();
                                    // Compares the exact class, so a subclass of
                                    // FirebaseApiNotAvailableException gets no toast.
                                    if (e != null && e.getClass() == FirebaseApiNotAvailableException.class) {
                                        ToastUtil.ToastCallback toastCallback = new ToastUtil.ToastCallback() {
                                        };
                                        ToastUtil.showCustomToast(context, Gravity.BOTTOM,
                                                null, "J42FB0236E: Firebase",
                                                "Api Not Available.", 0, 80,
                                                0xFF373538, toastCallback);
                                    }
                                    DebugLogger.logToCrashlytics("J42FA0274E: FBAPI=" + (e != null && e.getClass() == FirebaseApiNotAvailableException.class));
                                    // The callback runs inside the Runnable given to logExceptionIfConnected.
                                    // It receives the same task.isSuccessful() value that selected
                                    // this branch.
                                    DebugLogger.logExceptionIfConnected(context,
                                            new ThrottleException("J42FA0144E: SignIn failure.", e),
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        callback.convert(task.isSuccessful());
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                    } else {
                        // A user already exists for this scope, so only the profile refresh is
                        // needed.
                        AnalyticsHelper.logEvent(context, "login", "method", "a-not-required");
                        String uid = u.getUid();
                        DebugLogger.logToCrashlytics("J42FA0253I: SignIn not needed. UID:" + ((uid == null) ? "null" : uid.substring(0, 4)) + "_" + type.toString());
                        // If the profile update fails, signIn runs once more with retried set to
                        // true and no callback, which already got true below. A second failure
                        // does not retry again.
                        SignInController.updateProfile(context, u, type, new Converter<Void, Boolean>() {
                            @Override
                            public Void convert(Boolean result) {
                                if (!result) {
                                    if (!retried) {
                                        DebugLogger.logToCrashlytics("J42FA0258I: Profile update failed.  Retry once.");
                                        SignInController.signIn(context, type, true, null);
                                    }
                                    return null;
                                }
                                return null;
                            }
                        });
                        // Success is reported without waiting for updateProfile; its result only
                        // decides the single retry above.
                        if (callback != null) {
                            callback.convert(true);
                        }
                    }
                }
            } catch(Exception e) {
                // Exceptions raised while starting sign-in are logged only; callback is not called
                // on this path.
                DebugLogger.logCauseChain("J42FA0303E:", e);
                DebugLogger.logException(e);
            }
        } else if (callback != null){
            callback.convert(false);
        }
    }

    /**
     * Updates the authentication profile for specific scope
     * @param context Context
     * @param u FireBaseUser
     * @param type app-specific scope
     * @param callback Called with true for success/false for fail
     */
    public static void updateProfile(Context context, final FirebaseUser u, final ConfigScope type, final Converter<Void, Boolean> callback) {
        checkManaged();
        try {
            // A null u throws here and is caught at the bottom, where it is only logged, so
            // callback is never called.
            Uri photoUri = u.getPhotoUrl();
            J42PhotoEncodedInfo info = null;
            if (photoUri != null) {
                try {
                    // An existing photo URI is read back as the info previously written below; if
                    // it is not one, the error is logged and a new info object is used instead.
                    info = (J42PhotoEncodedInfo) SerializationUtil.deserialize(photoUri.toString());
                } catch (Exception e) {
                    DebugLogger.logCauseChain("J42FA0373E: Missing photoEncodedInfo", e);
                }
            }
            if (info == null) {
                info = new J42PhotoEncodedInfo();
            }
            // populate is called on both the read-back and the new info, with the shared static
            // sourceName.
            info.populate(context, sourceName, false);
            String serialized = SerializationUtil.serialize(String.class, info);
            // The serialized info is stored in the profile's photo URI field. A null URI (parsing
            // gives null) clears the photo.
            photoUri = Uri.parse(serialized);
            // Only the photo URI is changed; the display name is left as it is.
            UserProfileChangeRequest req = new UserProfileChangeRequest.Builder().setPhotoUri(photoUri).build();
            // On success the callback gets true directly. On failure it is called only through
            // logExceptionIfConnected's Runnable.
            u.updateProfile(req).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    DebugLogger.logToCrashlytics("J42FA0427D: FireBaseAuth ProfileUpdate. uid:" + ((u == null) ? "null" : u.getUid().substring(0, 4)) + "_" + type.toString() + " success:" + task.isSuccessful());
                    if (task.isSuccessful()) {
                        if (callback != null) callback.convert(true);
                    } else {
                        // The message includes the task's exception message, or "null" when there
                        // is none.
                        DebugLogger.logExceptionIfConnected(context,
                                new ThrottleException("J42FA0379E: Profile update failed. " + (task.getException() == null ? null : task.getException().getMessage()), task.getException()),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.convert(false);
                                    }
                                });
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building or submitting the request end here without calling callback.
            DebugLogger.logException("J42FA0384E: Unexpected exception", e);
        }
    }

    /**
     * Only logs, and only when DebugLogger.logOnce allows it; nothing is blocked when the
     * controller is unmanaged.
     */
    public static void checkManaged() {
        if (!managed) {
            if (DebugLogger.logOnce("")) {
                DebugLogger.logException(new ThrottleException("J42FA0504D: Controller is not managed."));
            }
        }
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onVisibilityChanged(Context context, boolean visible) {
        // Detaches the listeners from the same three scope apps used in onFocusChanged. Both lists
        // must match, or a listener stays attached. BaseActivity.onStop passes true when the last
        // started screen stops, as onStart passes true to onFocusChanged when the first one starts.
        if (visible) {
            DebugLogger.logToCrashlytics("J42FA0146D: FBAuth stopped");
            FirebaseApp defaultApp = AppInitializer.getOrCreateApp(context, ConfigScope.DEFAULT);
            FirebaseApp commonApp = AppInitializer.getOrCreateApp(context, ConfigScope.COMMON);
            FirebaseApp commonHitsApp = AppInitializer.getOrCreateApp(context, ConfigScope.COMMON_HITS);

            FirebaseAuth.getInstance(defaultApp).removeAuthStateListener(this.authStateListener);
            FirebaseAuth.getInstance(defaultApp).removeIdTokenListener(this.idTokenListener);
            FirebaseAuth.getInstance(commonApp).removeAuthStateListener(this.authStateListener);
            FirebaseAuth.getInstance(commonApp).removeIdTokenListener(this.idTokenListener);
            FirebaseAuth.getInstance(commonHitsApp).removeAuthStateListener(this.authStateListener);
            FirebaseAuth.getInstance(commonHitsApp).removeIdTokenListener(this.idTokenListener);
        }
    }

    @Override
    public void onFocusChanged(Context context, boolean visible) {
        // Attaches the same listener objects that onVisibilityChanged removes, to the apps of
        // three scopes that are created on demand.
        if (visible) {
            FirebaseApp defaultApp = AppInitializer.getOrCreateApp(context, ConfigScope.DEFAULT);
            FirebaseApp commonApp = AppInitializer.getOrCreateApp(context, ConfigScope.COMMON);
            FirebaseApp commonHitsApp = AppInitializer.getOrCreateApp(context, ConfigScope.COMMON_HITS);

            FirebaseAuth.getInstance(defaultApp).addIdTokenListener(idTokenListener);
            FirebaseAuth.getInstance(defaultApp).addAuthStateListener(authStateListener);
            FirebaseAuth.getInstance(commonApp).addIdTokenListener(idTokenListener);
            FirebaseAuth.getInstance(commonApp).addAuthStateListener(authStateListener);
            FirebaseAuth.getInstance(commonHitsApp).addIdTokenListener(idTokenListener);
            FirebaseAuth.getInstance(commonHitsApp).addAuthStateListener(authStateListener);
        }
    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void markInitialized() {
        // Sets the static flag for all controllers, which silences checkManaged.
        managed = true;
    }

    @Override
    public void onDestroy() {
        // Leaves managed true, so checkManaged stays quiet after this controller is gone.
        ControllerRegistry.unregister(this);
    }

    /**
     * Notified when a forced sign-out has completed.
     */
    public interface SignOutCallback {
        /**
         * Notifies a listener that a forced sign-out completed
         * @param state true if success. false is failure.
         */
        void stateChanged(boolean state);
    }
}
