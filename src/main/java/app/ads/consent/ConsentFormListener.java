package app.ads.consent;

import android.app.Activity;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.runtime.Converter;

// Callback when the consent form is dismissed.
public class ConsentFormListener implements c.c.b.d.b_2.a_2 {

    public final ConsentManager mCallback;
    public final boolean mFromSettings;
    public final Activity mActivity;
    public final Converter mConsentCallback;

    public ConsentFormListener(ConsentManager callback, boolean fromSettings, Activity activity, Converter consentCallback) {
        mCallback = callback;
        mFromSettings = fromSettings;
        mActivity = activity;
        mConsentCallback = consentCallback;
    }

    @Override
    public void a(c.c.b.d.e_2 formError) {
        // Dismissals of a form opened from settings are ignored. Otherwise a clean dismissal
        // reopens the form with the flag false, and an error is logged without a retry.
        if (!mFromSettings) {
            if (formError == null) {
                ConsentManager.showConsentForm(mCallback, mActivity, false, mConsentCallback);
            }
            else {
                String message = "J42CF1901E: FormError:" + formError.a;
                DebugLogger.logException(new ThrottleException(message));
            }
        }
    }

}
