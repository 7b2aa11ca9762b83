package app.ads.consent;

import app.diagnostics.DebugLogger;

import app.ads.consent.ConsentManager.ConsentInfo;
import app.ads.consent.ConsentManager.ConsentInfo.ConsentStatus;
import app.ui.dialog.EventCounter;

import com.adcolony.sdk.AdColonyAppOptions;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import java.util.Objects;

/**
 * ConsentInfo view over the manager's state. Each query logs an app event. The ad builders also
 * take a ConsentState and cast it to J42Publisher_Helper.HouseAdProvider, so the provider of the
 * house ads, J42Publisher_Helper.HouseAds, is a ConsentState too.
 */
public class ConsentState implements ConsentInfo
{
   public final ConsentTask	task;
      
   public ConsentState (ConsentTask _task)
   {
      this.task = _task;
   }

   @Override
   public boolean isConsentFormAvailable ()
   {
      String  logEvent;
      boolean isAvailable = false;
      // With no consent info requested yet, MISSING is logged and the form counts as unavailable.
      if (task.manager.consentInfo != null)
      {
         isAvailable = task.manager.consentInfo.isConsentFormAvailable();
         if (isAvailable)
         {
            logEvent = "EVENT_GDPR_AVAILABLE";
         }
         else
         {
            logEvent = "EVENT_GDPR_NOT_AVAILABLE";
         }
      }
      else
      {
         logEvent = "EVENT_GDPR_MISSING";
      }
      EventCounter.getInstance().logAppEvent(task.activity, task.data, logEvent);
	 
      return isAvailable;
   }

   @Override
   public ConsentStatus getConsentStatus ()
   {
      // status holds a ConsentStatus ordinal, e.g. 3 is OBTAINED. It stays UNKNOWN
      // only if reading the status throws.
      int status = ConsentStatus.UNKNOWN.ordinal();
      try
      {
         status = task.manager.consentInfo.getConsentStatus();

         EventCounter.getInstance().logAppEvent(task.activity, task.data, "EVENT_GDPR_" + ConsentStatus.values()[status]);
         boolean allow = false;
         switch (ConsentStatus.values()[status])
         {
         case UNKNOWN:
            break;
         case REQUIRED:
            break;
         case NOT_REQUIRED:
         case OBTAINED:
            allow = true;
            break;
         }
         // Only NOT_REQUIRED and OBTAINED push consent to AdColony and Vungle. UNKNOWN and
         // REQUIRED change nothing.
         if (allow)
         {
            // AdColony: mark GDPR as required with consent string "1"
            AdColonyAppOptions options = AdColonyMediationAdapter.getAppOptions();
            Objects.requireNonNull(options);
            options.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true);
            options.setPrivacyConsentString(AdColonyAppOptions.GDPR, "1");

            // Vungle: store the consent and push it if the SDK is already running. Before Vungle
            // initializes, the consent is only stored and no update is sent.
            VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.42");
         }

      }
      catch (Exception e)
      {
         DebugLogger.logException("J42CH0139E:", e);
      }

      return ConsentStatus.values()[status];
   }
}
