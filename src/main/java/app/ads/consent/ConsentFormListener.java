package app.ads.consent;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.runtime.Converter;

// Callback when the consent form is dismissed.
public class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {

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
    public void onConsentFormDismissed(FormError formError) {
        // Dismissals of a form opened from settings are ignored. Otherwise a clean dismissal
        // checks the status again with the flag false (the used form is not shown again), and an
        // error is logged without a retry and reported to the callback as false.
        if (!mFromSettings) {
            if (formError == null) {
                ConsentManager.showConsentForm(mCallback, mActivity, false, mConsentCallback);
            }
            else {
                String message = "J42CF1901E: FormError:" + formError.getErrorCode();
                DebugLogger.logException(new ThrottleException(message));
                mConsentCallback.convert(false);
            }
        }
    }

}
