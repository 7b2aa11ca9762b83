package app.ads.consent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.runtime.Converter;

import c.c.b.b.h.g.b0;
import c.c.b.b.h.g.b1;
import c.c.b.b.h.g.e0;
import c.c.b.b.h.g.f0;
import c.c.b.b.h.g.s;
import c.c.b.b.h.g.v;
import c.c.b.b.h.g.w;
import c.c.b.b.h.g.w1;
import c.c.b.b.h.g.y;
import c.c.b.b.h.g.z0;

import java.util.Objects;

/**
 * Receives the consent update result: true loads a form, false goes straight to onDone.
 */
public class ConsentFormShower implements Converter
{
   public final ConsentManager consentManager;
   public final boolean     isRequired;
   public final Activity    activity;
   public final Runnable    onDone;
   
   public ConsentFormShower (ConsentManager _consentManager, boolean _fromSettings, boolean _isRequired, Activity _activity, Runnable _onDone)
   {
      this.consentManager = _consentManager;
      this.isRequired = _isRequired;
      this.activity = _activity;
      this.onDone = _onDone;
   }
   
   @Override
   public Object convert (Object param)
   // param:	Boolean
   {
      if ((Boolean)param)
      {
         ConsentFormCallback formCallback = new ConsentFormCallback(this);
         Objects.requireNonNull(this.consentManager);
         ConsentLoadFailListener fail = new ConsentLoadFailListener(this.consentManager, formCallback);
         ConsentLoadListener load = new ConsentLoadListener(this.consentManager, this.activity, this.isRequired, formCallback);

         y uc = z0.a(this.activity).c();
         Objects.requireNonNull(uc);
         Handler mainHandler = b1.a;
         // Checked before the form data is read. Off the main thread this throws instead of
         // calling fail.
         if (Looper.myLooper() != Looper.getMainLooper())
         {
            throw new IllegalStateException("Method must be call on main thread.");
         }
         b0 formData = uc.b.get();
         // No form data: fail passes false to formCallback, which skips to onDone.
         if (formData == null) 
         {
            fail.b(new w1(3, "No available form can be built.").a());
         }
         else
         {
            // Build the form and load its page into the form's web view
            s form = uc.a.zza().a(formData).zza().c_4.zza();
            e0 webview = form.e.zza();
            form.g = webview;
            // Color 0 is transparent. The form page is HTML loaded into this web view, and load
            // and fail are registered on form.i to receive its result.
            webview.setBackgroundColor(0);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setWebViewClient(new f0(webview, null));
            form.i.set(new w(load, fail, null));
            WebView formView = form.g;
            b0 content = form.d;
            formView.loadDataWithBaseURL(content.a, content.b, "text/html", "UTF-8", null);
            // 10000 ms, i.e. 10 s after the page load starts, v(form) runs on the main handler.
            b1.a.postDelayed(new v(form), 10000L);
         }
      }
      else
      {
         this.onDone.run();
      }
      return null;
   }
}
