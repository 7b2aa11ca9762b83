/*
 * Requests the permissions passed in the "perms" intent extra, then finishes. It reports whether
 * the first one was granted through the static pendingCallback, logs the outcome, and clears the
 * callback.
 */
package com.symevex.android42.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.diagnostics.DebugLogger;
import app.util.PermissionRequest;

public class J42Activity_Permission extends FragmentActivity
{
    // Callback for a pending permission request
    public interface PermissionCallback {}
    public static J42Activity_Permission.PermissionCallback pendingCallback;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Update the caller of our success or failure
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.finish();
        if(pendingCallback!=null)
        {
            // pendingCallback must be a PermissionRequest, or this cast throws a
            // ClassCastException.
            PermissionRequest pendingRequest = (PermissionRequest)pendingCallback;
            boolean cbData = false;
            if (pendingRequest.callback != null) {
                // An empty result means the request was cancelled
                cbData = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                pendingRequest.callback.convert(cbData);
            }
            DebugLogger.logToCrashlytics("J42UP0096D: " + pendingRequest.permission + " " + cbData);
        }

        // Make sure we forget the saved callback
        pendingCallback=null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Below API 23 nothing is requested, so no result comes back, the activity stays open and
        // pendingCallback is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intobject = getIntent();
            String[] permissions;
            permissions = (String[])intobject.getSerializableExtra("perms");
            // The extra must hold a String array; request code 0 is not checked in the result.
            requestPermissions(permissions, 0);
        }
    }

}
