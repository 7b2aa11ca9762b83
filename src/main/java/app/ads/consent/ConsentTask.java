/*
 * Final step of ConsentManager.requestConsent, passed there as onDone to ConsentFormShower. run
 * wraps this task in a new ConsentState, which reads the manager, activity and app data, and hands
 * it to the callback.
 */
package app.ads.consent;

import android.app.Activity;

import app.runtime.Converter;

import com.symevex.android42.application.J42ApplicationMain_DATA;

public class ConsentTask implements Runnable
{
   public final ConsentManager	manager;
   public final Converter	callback;
   public final Activity	activity;
   public final J42ApplicationMain_DATA   data;

   public ConsentTask (ConsentManager _consentManager, Converter _callback, Activity _activity, J42ApplicationMain_DATA _data)
   {
      this.manager = _consentManager;
      this.callback = _callback;
      this.activity = _activity;
      this.data = _data;
   }

   @Override
   public void run ()
   {
      // A null callback is allowed; the flow then simply ends with nothing reported.
      if (this.callback != null)
      {
         this.callback.convert(new ConsentState(this));
      }
   }
}
