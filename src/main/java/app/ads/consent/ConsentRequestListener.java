package app.ads.consent;

import app.runtime.Converter;

/**
 * Keeps the manager and the callback passed in by requestConsent.
 */
public class ConsentRequestListener implements c.c.b.d.c_2.b_2
{
   public final ConsentManager manager;
   public final Converter callback;

   public ConsentRequestListener (ConsentManager _manager, Converter _callback)
   {
      this.manager = _manager;
      this.callback = _callback;
   }
}
