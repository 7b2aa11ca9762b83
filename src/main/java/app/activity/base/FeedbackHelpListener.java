/*
 * Handles the closing of the feedback help dialog, where each dismiss reason logs its own user
 * event. The positive reason composes a mailto email from string resources and a remote-config
 * recipient. It then asks the package manager which activities handle that intent and pins the
 * intent to the package in gmailApp when one of them matches. It hands the intent to
 * AnalyticsHelper.startIntentForResult with a chooser title and a list of packages to exclude, and
 * retries without the pinned component if the first start fails. If no start succeeds, the
 * delegate shows a missing-handler message, and the dialog is dismissed afterwards in every case.
 */
package app.activity.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.analytics.AnalyticsHelper;
import app.auth.signin.RemoteConfigHelper;
import app.toolbar.HintView;
import app.ui.dialog.DialogBuilder;
import app.ui.dialog.Localizer;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.tools.applausemeter.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackHelpListener extends DialogBuilder.DialogCallback {
    public final FullScreenActivity host;
    public final String subject;
    public final String body;
    public final HintView view;

    public FeedbackHelpListener(final FullScreenActivity host, final String aSubject,
            final String aBody, final HintView hintView) {
        this.host = host;
        subject = aSubject;
        body = aBody;
        view = hintView;
    }

    @Override
    public void onDismiss(final DialogBuilder dialog, DialogInterface iface,
            final DismissReason reason) {
        switch (reason) {
        case NOW_POSITIVE:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_FEEDBACK_NOW");
            // Send a feedback email
            final String emailSubject = host.resources.getString(
                    R.string.app_text_enhancement_request_email_subject, subject, body, "");
            final String emailBody = host.resources
                    .getString(R.string.app_text_enhancement_request_email_body);
            String b = RemoteConfigHelper.getString(J42ApplicationMain_DATA.ConfigDefault.EMAIL_TO_FEATURE);
            // Only an empty remote-config value is replaced by the built-in address; any other
            // value is used as the recipient unchanged.
            if ("".equals(b)) {
                b = "support@acmeapps.example";
            }
            final String emailTo = b;
            final String gmailApp = "com.google.android.gm";
            final Context context = host;
            final Localizer localizer = Localizer.getInstance();
            List<String> blacklist = new ArrayList<>();
            blacklist.add("com.android.fallback");
            blacklist.add("com.paypal.android");
            blacklist.add("com.kmart");
            Intent e = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a bare mailto: URI matches only apps that handle email addresses;
            // the recipient, subject and text travel as extras.
            e.setData(Uri.parse("mailto:"));
            e.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
            e.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            e.putExtra(Intent.EXTRA_TEXT, emailBody);
            String chosenGmailClass = null;
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> appList = pm.queryIntentActivities(e, 0);
            // Stops at the first resolved activity from the preferred package, because an explicit
            // component needs both its package and its class name.
            for (ResolveInfo resolveInfo : appList) {
                String packageName = resolveInfo.activityInfo.packageName;
                if (packageName.equals(gmailApp)) {
                    String className = resolveInfo.activityInfo.name;
                    chosenGmailClass = className;
                    break;
                }
            }
            boolean success;
            if (chosenGmailClass != null && !chosenGmailClass.isEmpty()) {
                e.setComponent(new ComponentName(gmailApp, chosenGmailClass));
                success = AnalyticsHelper.startIntentForResult(
                        context, e,
                        localizer.getString(R.string.app_text_select_preferred_email), 0, blacklist);
                if (!success) {
                    // Clearing the component makes the intent implicit again, so the retry can
                    // reach any matching app and is not limited to the preferred one.
                    e.setComponent(null);
                    success = AnalyticsHelper.startIntentForResult(
                            context, e,
                            localizer.getString(R.string.app_text_select_preferred_email), 0, blacklist);
                }
            } else {
                success = AnalyticsHelper.startIntentForResult(
                        context, e,
                        localizer.getString(R.string.app_text_select_preferred_email), 0, blacklist);
            }
            // success is false only when every attempt made has returned false: either the pinned
            // start and its implicit retry, or the single implicit start.
            if (!success) {
                host.delegate.showMissingHandler(host, "J42MO0530D: Feedback", view);
            }
            break;

        case LATER_NEGATIVE:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_FEEDBACK_LATER");
            break;

        case NEVER_NEUTRAL:
            host.delegate.activity.eventCounter.logUserEvent(host.delegate.activity,
                    host.delegate.appData, "CLK_HELP_FEEDBACK_NEVER");
            break;
        }
        dialog.dismissCurrent();
    }
}
