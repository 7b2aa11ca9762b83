/*
 * Handles a failed consent form load by passing false to the callback, which in ConsentFormShower
 * is a ConsentFormCallback that then runs onDone directly. The FormError is never inspected.
 */
package app.ads.consent;

import app.runtime.Converter;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentLoadFailListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener
{
   public final Converter callback;

   public ConsentLoadFailListener (ConsentManager _manager, Converter _callback)
   {
      this.callback = _callback;
   }

   @Override
   public void onConsentFormLoadFailure (FormError consentError)
   {
      this.callback.convert(false);
   }
}
