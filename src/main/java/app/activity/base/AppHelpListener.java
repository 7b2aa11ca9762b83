/*
 * Handles the closing of the help dialog that offers this app's system settings page. The dismiss
 * reason picks which user event is logged. Only the positive choice builds an application-details
 * settings intent and hands it to a chooser titled "Select". If that start fails, the host's
 * delegate shows a missing-handler message on the stored hint view. The dialog is then dismissed
 * whatever the reason, including one no case matches.
 */
package app.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.analytics.AnalyticsHelper;
import app.toolbar.HintView;
import app.ui.dialog.DialogBuilder;

public class AppHelpListener extends DialogBuilder.DialogCallback {
    public final FullScreenActivity host;
    public final HintView view;

    public AppHelpListener(final FullScreenActivity host, final HintView hintView) {
        this.host = host;
        view = hintView;
    }

    @Override
    public void onDismiss(final DialogBuilder dialog, DialogInterface iface,
            final DismissReason reason) {
        switch (reason) {
        case NOW_POSITIVE:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_APP_NOW");
            final Intent aSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package-scheme URI carries this app's package name, which tells the
            // application-details screen which app to show.
            Uri aUri = Uri.fromParts("package", host.getPackageName(), null);
            aSettings.setData(aUri);
            if (!AnalyticsHelper.startIntentChooser(host, aSettings, "Select", null)) {
                host.delegate.showMissingHandler(host, "J42MO0601D: DevApp", view);
            }
            break;

        case LATER_NEGATIVE:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_APP_LATER");
            break;

        case NEVER_NEUTRAL:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_APP_NEVER");
            break;
        }
        // Closing comes after the switch, so it also happens after a chooser has been started or
        // the missing-handler message shown.
        dialog.dismissCurrent();
    }
}
