package app.ads.consent;

import android.app.Activity;

import app.runtime.Converter;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.symevex.android42.application.J42ApplicationMain_DATA;

/**
 * Drives the consent flow: update consent info, load and show a form, then hand a ConsentInfo to
 * the caller.
 */
public class ConsentManager
{
   public interface ConsentInfo
   {
      public enum ConsentStatus
      {
	 UNKNOWN,
	 NOT_REQUIRED,
	 REQUIRED,
	 OBTAINED;
      }

      public boolean isConsentFormAvailable ();
      public ConsentStatus getConsentStatus ();
   }

   /**
    * consentInfo is set by requestConsent, and consentForm only when ConsentLoadListener receives
    * a form. Both stay null until then.
    */
   public ConsentInformation  consentInfo = null;
   public ConsentForm  consentForm = null;
   /**
    * Set by the ConsentFormShower of the current request; dismissals of a form opened from
    * settings are ignored by ConsentFormListener.
    */
   public boolean  fromSettings = false;

   // Requests a consent info update; the callback finally receives a ConsentInfo
   public void requestConsent 
   (
      Activity _activity,
      J42ApplicationMain_DATA _appData,
      boolean _forceNeedConsent,
      boolean _fromSettings,
      Converter<Void, ConsentInfo> _callback
   )
   {
      // ConsentTask ends every path through formShower: false runs it directly, and true runs it
      // after the form is shown, skipped or fails.
      ConsentTask onDone = new ConsentTask(this, _callback, _activity, _appData);
      ConsentFormShower formShower = new ConsentFormShower(this, _fromSettings, _forceNeedConsent, _activity, onDone);

      ConsentDebugSettings consentDebugSettings  = new ConsentDebugSettings.Builder(_activity).build();
      ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
      builder.setTagForUnderAgeOfConsent(false);
      builder.setConsentDebugSettings(consentDebugSettings);
      ConsentRequestParameters consentRequestParameters = builder.build();

      ConsentInformation info = UserMessagingPlatform.getConsentInformation(_activity);
      // Stored before the request starts, so the listeners and ConsentState read this same
      // instance.
      this.consentInfo = info;
      NetworkErrorHandler failureListener = new NetworkErrorHandler(this, _activity, formShower);
      ConsentRequestListener successListener = new ConsentRequestListener(this, formShower);
      // The SDK runs the update. Failures reach failureListener, which passes false to formShower.
      info.requestConsentInfoUpdate(_activity, consentRequestParameters, successListener, failureListener);
   }

   public static void showConsentForm (ConsentManager _consentManager, Activity _activity, boolean _required, Converter _callback)
   // param:	Boolean
   {
      if (_required || _consentManager.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)
      {
         if (_consentManager.consentForm != null)
         {
            ConsentFormListener dismissListener = new ConsentFormListener(_consentManager, _consentManager.fromSettings, _activity, _callback);
            ConsentForm form = _consentManager.consentForm;
            // A form can show only once, so it is dropped here: a later call finds no form and
            // reports false instead of showing the used form again.
            _consentManager.consentForm = null;
            // _callback is called later from the dismiss listener, not here. The SDK shows the
            // form on the main thread.
            form.show(_activity, dismissListener);
         }
         else
         {
            // No form has loaded, so false is reported at once.
            _callback.convert(false);
         }
      }
      else
      {
         // Consent not required: true is reported without showing anything.
         _callback.convert(true);
      }
   }
}
