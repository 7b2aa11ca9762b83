package app.ads.consent;

import app.runtime.Converter;

/**
 * Any form load error becomes false on callback, skipping the form.
 */
public class ConsentLoadFailListener implements c.c.b.d.f_2
{
   public final Converter callback;

   public ConsentLoadFailListener (ConsentManager _manager, Converter _callback)
   {
      this.callback = _callback;
   }

   @Override
   public void b (c.c.b.d.e_2 consentError)
   {
      this.callback.convert(false);
   }
}
