/*
 * Handles the closing of the sound help dialog, logging a separate user event for each dismiss
 * reason. The positive reason opens the system sound settings through a chooser titled "Select".
 * When that start fails, the delegate shows its missing-handler message on the hint view. The
 * dialog is dismissed after the switch whatever the reason.
 */
package app.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.analytics.AnalyticsHelper;
import app.toolbar.HintView;
import app.ui.dialog.DialogBuilder;

public class SoundHelpListener extends DialogBuilder.DialogCallback {
    public final FullScreenActivity host;
    public final HintView view;

    public SoundHelpListener(final FullScreenActivity host, final HintView hintView) {
        this.host = host;
        view = hintView;
    }

    @Override
    public void onDismiss(final DialogBuilder dialog, DialogInterface iface,
            final DismissReason reason) {
        switch (reason) {
        case NOW_POSITIVE:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_SOUND_NOW");
            // ACTION_SOUND_SETTINGS names a single system screen, so unlike the app-details intent
            // it needs no data URI.
            final Intent aSettings = new Intent(Settings.ACTION_SOUND_SETTINGS);
            if (!AnalyticsHelper.startIntentChooser(host, aSettings, "Select", null)) {
                host.delegate.showMissingHandler(
                        host, "J42MO0658D: DevSound", view);
            }
            break;

        case LATER_NEGATIVE:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_SOUND_LATER");
            break;

        case NEVER_NEUTRAL:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_SOUND_NEVER");
            break;
        }
        // Placed after the switch so the dialog closes for each reason, including one that no case
        // handles.
        dialog.dismissCurrent();
    }
}
