package app.ads.consent;

import app.runtime.Converter;

/**
 * true passes through showConsentForm with the shower's required flag (a form already shown is
 * not shown again), and false skips it. Both paths end in onDone, the first via
 * ConsentDoneCallback.
 */
public class ConsentFormCallback implements Converter
{
   public final ConsentFormShower   context;
   
   public ConsentFormCallback (ConsentFormShower _context)
   {
      this.context = _context;
   }
   
   @Override
   public Object convert (Object param)
   // param:	Boolean
   {
      if ((Boolean)param)
      {
         ConsentManager.showConsentForm(this.context.consentManager, this.context.activity, this.context.isRequired, new ConsentDoneCallback(this));
      }
      else
      {
         this.context.onDone.run();
      }
      return null;
   }
}
