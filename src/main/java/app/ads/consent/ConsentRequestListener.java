package app.ads.consent;

import app.runtime.Converter;

import com.google.android.ump.ConsentInformation;

/**
 * Keeps the manager and the callback passed in by requestConsent. A successful update passes
 * whether a form is available to the callback, the form shower.
 */
public class ConsentRequestListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener
{
   public final ConsentManager manager;
   public final Converter callback;

   public ConsentRequestListener (ConsentManager _manager, Converter _callback)
   {
      this.manager = _manager;
      this.callback = _callback;
   }

   @Override
   public void onConsentInfoUpdateSuccess ()
   {
      this.callback.convert(this.manager.consentInfo.isConsentFormAvailable());
   }
}
