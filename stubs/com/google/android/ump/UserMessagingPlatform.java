package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for the User Messaging Platform (UMP) consent SDK, which no registry serves: consent
 * is not rebuilt here. There is one consent information for the app, and a form always loads.
 */
public class UserMessagingPlatform {
    private static final ConsentInformation INFORMATION = new ConsentInformation();

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    /** Answers at once with a form that, once shown, reports consent obtained. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
            OnConsentFormLoadFailureListener failureListener) {
        // Never fails, even before any consent info update, unlike UMP, which fails when no form
        // is available.
        successListener.onConsentFormLoadSuccess(new ConsentForm(INFORMATION));
    }
}
