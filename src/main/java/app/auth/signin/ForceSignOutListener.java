/*
 * Completion listener for a forced sign-out task. A failure is logged with its cause chain and
 * again, through logExceptionIfConnected, as a throttled exception. In either outcome the optional
 * SignOutCallback then gets task.isSuccessful().
 */
package app.auth.signin;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

/**
 * Firebase signout listener
 */
public class ForceSignOutListener implements OnCompleteListener<Void> {
    /**
     * Used only as the context for the connectivity-checked failure log.
     */
    public final Activity activity;
    public final SignInController.SignOutCallback listener;

    public ForceSignOutListener(FirebaseUser user, Activity activity, SignInController.SignOutCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Firebase signout callback
     * @param task The sign-out task
     */
    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            DebugLogger.logToCrashlytics("J42FA0060D: Force sign out complete.");
        } else {
            DebugLogger.logCauseChain("J42FA0204E:", task.getException());
            // The Runnable does nothing, so this call only logs; the listener below is notified
            // independently of it.
            DebugLogger.logExceptionIfConnected(activity, new ThrottleException("J42FA0206E: Force sign out failure.", task.getException()), new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        if (this.listener != null) {
            this.listener.stateChanged(task.isSuccessful());
        }
    }
}
