package app.ads.consent;

import app.diagnostics.DebugLogger;

import app.ads.consent.ConsentManager.ConsentInfo;
import app.ads.consent.ConsentManager.ConsentInfo.ConsentStatus;
import app.ui.dialog.EventCounter;

import c.a.a.r3;
import c.c.b.b.h.g.v1;

import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.vungle.warren.Vungle;

import java.util.Locale;
import java.util.Objects;

/**
 * ConsentInfo view over the manager's state. Each query logs an app event.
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
         isAvailable = (((v1)task.manager.consentInfo).c.b.get() != null);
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
      // bannerSize holds a status ordinal, e.g. a() returning 3 gives OBTAINED. It stays UNKNOWN
      // only if reading the status throws.
      int bannerSize = ConsentStatus.UNKNOWN.ordinal();
      try
      {
         bannerSize = ((v1)task.manager.consentInfo).a();

         EventCounter.getInstance().logAppEvent(task.activity, task.data, "EVENT_GDPR_" + ConsentStatus.values()[bannerSize]);
         boolean allow = false;
         switch (ConsentStatus.values()[bannerSize])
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
            c.a.a.k options = AdColonyMediationAdapter.getAppOptions();
            Objects.requireNonNull(options);
            Locale locale = Locale.ENGLISH;
            String requiredKey = "GDPR".toLowerCase(locale) + "_required";
            r3.k(options.d, requiredKey, true);
            r3.e(options.d, "GDPR".toLowerCase(locale) + "_consent_string", "1");

            // Vungle: store the consent and push it if the SDK is already running
            c.h.a.e_2.a = Vungle.Consent.OPTED_IN;
            c.h.a.e_2.b = "1.42";
            // Before Vungle initializes, only the static fields are set here and no update is
            // sent.
            if (Vungle.isInitialized())
            {
               Vungle.Consent consent = c.h.a.e_2.a;
               if (consent != null)
               {
                  String consentVersion = c.h.a.e_2.b;
                  if (consentVersion != null)
                  {
                     Vungle.updateConsentStatus(consent, consentVersion);
                  }
               }
            }
         }

      }
      catch (Exception e)
      {
         DebugLogger.logException("J42CH0139E:", e);
      }

      return ConsentStatus.values()[bannerSize];
   }
}
