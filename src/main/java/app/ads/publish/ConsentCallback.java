/*
 * Receives the ConsentInfo that ConsentTask produces, records on the app data whether a consent
 * form should be offered, registers the manager as the end-user consent handler, and then runs
 * onDone.
 */
package app.ads.publish;

import app.ads.consent.ConsentManager;
import app.runtime.Converter;

import com.symevex.android42.application.J42ApplicationMain_DATA;

public class ConsentCallback implements Converter
{
   public final J42ApplicationMain_DATA   appData;
   public final ConsentManager   consentManager;
   public final Runnable  onDone;

   public ConsentCallback (J42ApplicationMain_DATA _appData, ConsentManager _consentManager, Runnable _onDone)
   {
      this.appData = _appData;
      this.consentManager = _consentManager;
      this.onDone = _onDone;
   }

   @Override
   public Object convert (Object param)
   // param:	ConsentInfo
   {
      ConsentManager.ConsentInfo consentInfo = (ConsentManager.ConsentInfo)param;
      // When param is a ConsentState, each query here logs an app event. For NOT_REQUIRED or
      // OBTAINED, getConsentStatus also updates the AdColony and Vungle consent.
      appData.setIsConsentFormAvailable(consentInfo.isConsentFormAvailable());
      if (this.appData.getIsConsentFormAvailable()) 
      {
         // The status is queried only when a form is available. Example: available is true and the
         // status is NOT_REQUIRED, so the flag becomes false. When no form is available,
         // getConsentStatus is never called here.
         if (consentInfo.getConsentStatus() == ConsentManager.ConsentInfo.ConsentStatus.NOT_REQUIRED) 
         {
            this.appData.setIsConsentFormAvailable(false);
         }
      }

      // Set on every call, whatever the form or status result.
      this.appData.setEndUserConsentHandler(this.consentManager);
      if (this.onDone != null)
      {
         this.onDone.run();
      }
      return null;
   }
}
