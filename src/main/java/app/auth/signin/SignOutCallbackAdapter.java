/*
 * SignOutCallback that only logs: it records the forced sign-out result and, on failure, the cause
 * chain of the document read that triggered it.
 */
package app.auth.signin;

import app.diagnostics.DebugLogger;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Logs the result of the forced sign-out that follows a failed document read.
 */
public class SignOutCallbackAdapter implements SignInController.SignOutCallback  {
    public final Task<DocumentSnapshot> readTask;

    public SignOutCallbackAdapter(Task<DocumentSnapshot> readTask) {
        this.readTask = readTask;
    }

    @Override
    public void stateChanged(boolean result) {
        DebugLogger.logToCrashlytics("J42FD0742D: DB update failed. Force SignOut. success:" + result);
        // Logs readTask's exception, which belongs to the failed read, not to the sign-out itself.
        if (!result) {
            DebugLogger.logCauseChain("J42FD0747D:", readTask.getException());
        }
    }
}
