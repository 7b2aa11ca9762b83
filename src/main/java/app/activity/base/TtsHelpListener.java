/*
 * Handles the closing of the text-to-speech help dialog, logging a separate user event for each
 * dismiss reason. The positive reason sends the user to the system accessibility settings through
 * a chooser titled "Select". A failed start shows the delegate's missing-handler message on the
 * hint view. The dialog is dismissed after the switch for every reason.
 */
package app.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.analytics.AnalyticsHelper;
import app.toolbar.HintView;
import app.ui.dialog.DialogBuilder;

public class TtsHelpListener extends DialogBuilder.DialogCallback {
    public final FullScreenActivity host;
    public final HintView view;

    public TtsHelpListener(final FullScreenActivity host, final HintView hintView) {
        this.host = host;
        view = hintView;
    }

    @Override
    public void onDismiss(final DialogBuilder dialog, DialogInterface iface,
            final DismissReason reason) {
        switch (reason) {
            case NOW_POSITIVE:
                host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                        host.delegate.appData, "CLK_HELP_TTS_NOW");
                // Choose preferred app to go to Accessibility settings
                final Intent aSettings = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                if (!AnalyticsHelper.startIntentChooser(host, aSettings, "Select", null)) {
                    host.delegate.showMissingHandler(host, "J42MO0658D: DevSound", view);
                }
                break;

            case LATER_NEGATIVE:
                host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                        host.delegate.appData, "CLK_HELP_TTS_LATER");
                break;

            case NEVER_NEUTRAL:
                host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                        host.delegate.appData, "CLK_HELP_TTS_NEVER");
                break;
        }
        // Closing comes after the switch, so a failed start still ends with this dialog closed,
        // after the missing-handler message has been requested.
        dialog.dismissCurrent();
    }
}
