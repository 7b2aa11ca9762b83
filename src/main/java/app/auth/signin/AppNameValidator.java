/*
 * Decides when RemoteConfigHelper switches from defaults to fetched values. Only a successful
 * fetch sets the flag. After a failure the flag stays false, readers keep the defaults and
 * InitWaiter waits until its deadline.
 */
package app.auth.signin;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.symevex.android42.application.J42ApplicationMain_DATA.ConfigDefault;

/**
 * Completion of the remote config fetch. On success it marks the remote config initialized and
 * checks that the fetched APPLICATION_NAME is the Firebase project's id; a mismatch (such as the
 * default "App config fault." text) is only logged.
 */
public class AppNameValidator implements OnCompleteListener<Boolean> {
    public final String projectId;
    public final Activity activity;

    public AppNameValidator(String projectId, Activity activity) {
        this.projectId = projectId;
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        if (task.isSuccessful()) {
            // Set before the name is read, so getString reads the fetched value instead of the
            // defaults.
            RemoteConfigHelper.initialized = true;
            String appName = RemoteConfigHelper.getString(ConfigDefault.APPLICATION_NAME);
            DebugLogger.logToCrashlytics("J42RC0080D: FB RemoteConfig active. App name:" + appName);
            // Neither a mismatch nor a failed fetch stops anything; both outcomes are only handed
            // to the logger.
            if (!appName.equals(projectId)) {
                DebugLogger.logException(new ThrottleException("J42RC0084E: App name " + appName + " is not project " + projectId));
            }
        } else {
            DebugLogger.logException(new ThrottleException("J42RC0090E: FB RemoteConfig fetch failed.", task.getException()));
        }
    }
}
