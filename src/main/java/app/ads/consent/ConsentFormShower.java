package app.ads.consent;

import android.app.Activity;

import app.runtime.Converter;

import com.google.android.ump.UserMessagingPlatform;

import java.util.Objects;

/**
 * Receives the consent update result: true loads a form, false goes straight to onDone.
 */
public class ConsentFormShower implements Converter
{
   public final ConsentManager consentManager;
   public final boolean     isRequired;
   public final Activity    activity;
   public final Runnable    onDone;
   
   public ConsentFormShower (ConsentManager _consentManager, boolean _fromSettings, boolean _isRequired, Activity _activity, Runnable _onDone)
   {
      this.consentManager = _consentManager;
      // Kept on the manager, where ConsentManager.showConsentForm hands it to ConsentFormListener.
      this.consentManager.fromSettings = _fromSettings;
      this.isRequired = _isRequired;
      this.activity = _activity;
      this.onDone = _onDone;
   }
   
   @Override
   public Object convert (Object param)
   // param:	Boolean
   {
      if ((Boolean)param)
      {
         ConsentFormCallback formCallback = new ConsentFormCallback(this);
         Objects.requireNonNull(this.consentManager);
         ConsentLoadFailListener fail = new ConsentLoadFailListener(this.consentManager, formCallback);
         ConsentLoadListener load = new ConsentLoadListener(this.consentManager, this.activity, this.isRequired, formCallback);
         // The SDK loads the form on the main thread. With no form to build, fail passes false to
         // formCallback, which skips to onDone.
         UserMessagingPlatform.loadConsentForm(this.activity, load, fail);
      }
      else
      {
         this.onDone.run();
      }
      return null;
   }
}
