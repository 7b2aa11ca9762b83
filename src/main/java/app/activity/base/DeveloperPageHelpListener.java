/*
 * Handles the closing of the help dialog that offers the developer's store page. Each dismiss
 * reason logs its own user event. The positive reason opens a fixed developer-page URL through an
 * intent chooser. When nothing can take that intent, the delegate's missing-handler message
 * appears on the hint view. The dialog is dismissed afterwards whatever the reason.
 */
package app.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.analytics.AnalyticsHelper;
import app.toolbar.HintView;
import app.ui.dialog.DialogBuilder;

public class DeveloperPageHelpListener extends DialogBuilder.DialogCallback {
    public final FullScreenActivity host;
    public final HintView view;

    public DeveloperPageHelpListener(final FullScreenActivity host, final String uri,
            final HintView hintView) {
        this.host = host;
        view = hintView;
    }

    @Override
    public void onDismiss(final DialogBuilder dialog, DialogInterface iface,
            final DismissReason reason) {
        switch (reason) {
        case NOW_POSITIVE:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_J42MOBILE_NOW");
            // Choose preferred app to go to page
            final Intent aSettings = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Acme+Apps"));
            // A null chooser title is passed here, whereas the settings listeners pass "Select".
            if (!AnalyticsHelper.startIntentChooser(host, aSettings, null, null)) {
                host.delegate.showMissingHandler(host, "J42MO0394D: Acme Apps", view);
            }
            break;

        case LATER_NEGATIVE:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_J42MOBILE_LATER");
            break;

        case NEVER_NEUTRAL:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_J42MOBILE_NEVER");
            break;
        }
        // Placed after the switch so the dialog closes for every reason, including any reason that
        // has no case.
        dialog.dismissCurrent();
    }
}
