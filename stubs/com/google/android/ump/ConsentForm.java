package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for a UMP consent form (see UserMessagingPlatform): showing it displays nothing, marks
 * consent as obtained and reports a clean dismissal at once. Like the real form, it shows once.
 */
public class ConsentForm {
    private final ConsentInformation information;
    private boolean shown = false;

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener dismissedListener) {
        if (shown) {
            dismissedListener.onConsentFormDismissed(new FormError(3, "ConsentForm#show can only be invoked once."));
            return;
        }
        shown = true;
        information.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        dismissedListener.onConsentFormDismissed(null);
    }
}
