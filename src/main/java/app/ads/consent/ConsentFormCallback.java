package app.ads.consent;

import app.runtime.Converter;

/**
 * true passes through showConsentForm with the shower's required flag (a form already shown is
 * not shown again), and false skips it. Both paths end in onDone, the first via
 * ConsentDoneCallback.
 */
public class ConsentFormCallback implements Converter
{
   public final ConsentFormShower   shower;
   
   public ConsentFormCallback (ConsentFormShower _shower)
   {
      this.shower = _shower;
   }
   
   @Override
   public Object convert (Object param)
   // param:	Boolean
   {
      if ((Boolean)param)
      {
         ConsentManager.showConsentForm(this.shower.consentManager, this.shower.activity, this.shower.isRequired, new ConsentDoneCallback(this));
      }
      else
      {
         this.shower.onDone.run();
      }
      return null;
   }
}
