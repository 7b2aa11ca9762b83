/*
 * Handles a loaded consent form by storing it on the manager and asking showConsentForm to display
 * it. The converter given to showConsentForm ignores its Boolean and reads the consent status
 * again before passing the result to the shower's ConsentFormCallback.
 */
package app.ads.consent;

import android.app.Activity;

import app.runtime.Converter;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener
{
   public final ConsentManager manager;
   public final Activity activity;
   public final boolean required;
   public final Converter callback;

   public ConsentLoadListener (ConsentManager _manager, Activity _activity, boolean _required, Converter _callback)
   {
      this.manager = _manager;
      this.activity = _activity;
      this.required = _required;
      this.callback = _callback;
   }

   @Override
   public void onConsentFormLoadSuccess (ConsentForm consentForm)
   {
      // showConsentForm reads the form from the manager rather than taking it as an argument, so
      // it must be stored first.
      this.manager.consentForm = consentForm;
      this.manager.showConsentForm(this.manager, this.activity, this.required, new Converter()
      // param:	Boolean
      {
         @Override
         public Object convert (Object param)
         {
            // TRUE only when the consent status is OBTAINED
            Boolean b = null;
            // Example: if showConsentForm skips the form and passes true because the status is
            // NOT_REQUIRED, false is passed on here and ConsentFormCallback runs onDone at once.
            // If the status is OBTAINED, true goes on and showConsentForm is called again.
            if (manager.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED)
            {
               b = Boolean.TRUE;
            }
            else
            {
               b = Boolean.FALSE;
            }
            ConsentLoadListener.this.callback.convert(b);
            return null;
         }
      });
   }
}
