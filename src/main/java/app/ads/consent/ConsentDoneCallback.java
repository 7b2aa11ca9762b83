/*
 * Last step after a consent form: whatever Boolean showConsentForm reports, it runs the shower's
 * onDone, so the consent flow always continues.
 */
package app.ads.consent;

import app.runtime.Converter;

public class ConsentDoneCallback implements Converter
{
   public final ConsentFormCallback  next;

   public ConsentDoneCallback (ConsentFormCallback _next)
   {
      this.next = _next;
   }
   
   @Override
   public Object convert (Object param)
   // param:	Boolean
   {
      this.next.shower.onDone.run();
      return null;
   }
}
