/*
 * Handles the closing of the rating help dialog, logging a separate user event for each dismiss
 * reason. The positive reason opens the URL given at construction through an intent chooser with
 * no title. When nothing starts, the delegate's missing-handler message appears on the hint view.
 * The dialog is dismissed after the switch for every reason.
 */
package app.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.analytics.AnalyticsHelper;
import app.toolbar.HintView;
import app.ui.dialog.DialogBuilder;

public class RatingHelpListener extends DialogBuilder.DialogCallback {
    public final FullScreenActivity host;
    public final String url;
    public final HintView view;

    public RatingHelpListener(final FullScreenActivity host, final String uri, final HintView hintView) {
        this.host = host;
        // url is only read when the positive choice is made, so it is parsed into a URI at that
        // moment and not at construction.
        url = uri;
        view = hintView;
    }

    @Override
    public void onDismiss(final DialogBuilder dialog, DialogInterface iface,
            final DismissReason reason) {
        String s;
        switch (reason) {
        case NOW_POSITIVE:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_RATING_NOW");
            // Choose preferred app to go to Play Store
            final Intent aSettings = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // s is the chooser title, null here as in the developer-page listener.
            s = null;
            if (!AnalyticsHelper.startIntentChooser(host, aSettings, s, null)) {
                host.delegate.showMissingHandler(host, "J42MO0330D: Rating", view);
            }
            break;

        case LATER_NEGATIVE:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_RATING_LATER");
            break;

        case NEVER_NEUTRAL:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_RATING_NEVER");
            break;
        }
        // Closing comes after the switch, so it follows any chooser start or missing-handler
        // message.
        dialog.dismissCurrent();
    }
}
