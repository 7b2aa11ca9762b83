package app.ads.consent;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import app.runtime.Converter;

import c.c.b.b.h.g.b1;
import c.c.b.b.h.g.c2;
import c.c.b.b.h.g.s;
import c.c.b.b.h.g.v1;
import c.c.b.b.h.g.w1;
import c.c.b.b.h.g.x;
import c.c.b.b.h.g.z0;
import c.c.b.b.h.g.z1;

import com.symevex.android42.application.J42ApplicationMain_DATA;

/**
 * Drives the consent flow: update consent info, load and show a form, then hand a ConsentInfo to
 * the caller.
 */
public class ConsentManager
{
   public interface ConsentInfo
   {
      public enum ConsentStatus
      {
	 UNKNOWN,
	 NOT_REQUIRED,
	 REQUIRED,
	 OBTAINED;
      }

      public boolean isConsentFormAvailable ();
      public ConsentStatus getConsentStatus ();
   }

   /**
    * consentInfo is set by requestConsent, and consentForm only when ConsentLoadListener receives
    * a form. Both stay null until then.
    */
   public c.c.b.d.c_2  consentInfo = null;
   public c.c.b.d.b_2  consentForm = null;

   // Requests a consent info update; the callback finally receives a ConsentInfo
   public void requestConsent 
   (
      Activity _activity,
      J42ApplicationMain_DATA _appData,
      boolean _forceNeedConsent,
      boolean _fromSettings,
      Converter<Void, ConsentInfo> _callback
   )
   {
      // ConsentTask ends every path through formShower: false runs it directly, and true runs it
      // after the form is shown, skipped or fails.
      ConsentTask placeholder = new ConsentTask(this, _callback, _activity, _appData);
      ConsentFormShower formShower = new ConsentFormShower(this, _fromSettings, _forceNeedConsent, _activity, placeholder);

      c.c.b.d.a_2 consentDebugSettings  = new c.c.b.d.a_2.a_3(_activity).a();
      c.c.b.d.d_2.a_2 builder = new c.c.b.d.d_2.a_2();
      builder.a = false;
      builder.b = consentDebugSettings;
      c.c.b.d.d_2 consentRequestParameters = new c.c.b.d.d_2(builder, null);

      v1 info = z0.a(_activity).b();
      // Stored before the request starts, so the listeners and ConsentState read this same
      // instance.
      this.consentInfo = info;
      NetworkErrorHandler errorProcess = new NetworkErrorHandler(this, _activity, formShower);
      ConsentRequestListener occCallback = new ConsentRequestListener(this, formShower);
      z1 updater = info.b;
      // The update runs on updater's executor. Failures reach errorProcess, which passes false to
      // formShower.
      updater.c_4.execute(new c2(updater, _activity, consentRequestParameters, occCallback, errorProcess));
   }

   public static void showConsentForm (ConsentManager _consentManager, Activity _activity, boolean _required, Converter _callback)
   // param:	Boolean
   {
      // A status of 2 is REQUIRED by ConsentStatus ordinal, the same mapping ConsentState uses.
      if (_required || ((v1)_consentManager.consentInfo).a() == 2)
      {
         if (_consentManager.consentForm != null)
         {
            ConsentFormListener dismissListener = new ConsentFormListener(_consentManager, _required, _activity, _callback);
            s form = (s)_consentManager.consentForm;
            Handler mainHandler = b1.a;
            // Off the main thread this throws instead of reporting to _callback.
            if (Looper.myLooper() != Looper.getMainLooper())
            {
               throw new IllegalStateException("Method must be call on main thread.");
            }
            w1 error;
            // A form can show only once. A second call gets its error through dismissListener
            // rather than an exception.
            if (!form.h.compareAndSet(false, true))
            {
               error = new w1(3, "ConsentForm#show can only be invoked once.");
            }
            else
            {
               x lifecycleCallbacks = new x(form, _activity);
               form.a.registerActivityLifecycleCallbacks(lifecycleCallbacks);
               form.k.set(lifecycleCallbacks);
               form.b.a = _activity;
               Dialog dialog = new Dialog(_activity, android.R.style.Theme_Translucent_NoTitleBar);
               dialog.setContentView(form.g);
               dialog.setCancelable(false);
               Window window = dialog.getWindow();
               if (window != null)
               {
                  // -1 is MATCH_PARENT in both dimensions, and color 0 makes the background
                  // transparent.
                  window.setLayout(-1, -1);
                  window.setBackgroundDrawable(new ColorDrawable(0));
                  form.j.set(dismissListener);
                  dialog.show();
                  form.f = dialog;
                  // On success _callback is called later from the dismiss listener, not here.
                  return;
               }
               error = new w1(3, "Activity with null windows is passed in.");
            }
            dismissListener.a(error.a());
         }
         else
         {
            // No form has loaded, so false is reported at once.
            _callback.convert(false);
         }
      }
      else
      {
         // Consent not required: true is reported without showing anything.
         _callback.convert(true);
      }
   }
}
