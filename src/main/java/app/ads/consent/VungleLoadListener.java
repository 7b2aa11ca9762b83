/*
 * Turns Vungle SDK initialization into a Boolean for the callback, so the caller learns whether
 * Vungle can be used. Errors also go to the event handler, tagged with the activity and slot. The
 * builder argument is not kept.
 */
package app.ads.consent;

import android.app.Activity;

import app.ads.publish.AdSlot;
import app.runtime.Converter;

import com.symevex.android.admob.publish.impl.J42Builder_AdCommon;
import com.symevex.android.admob.publish.impl.J42Builder_AdVungle;
import com.vungle.warren.InitCallback;
import com.vungle.warren.error.VungleException;

/**
 * Implements InitCallback. onError reports an SDK error with the exception and passes false.
 * onSuccess passes true. onAutoCacheAdAvailable does nothing, so the callback is not called for it.
 */
public class VungleLoadListener implements InitCallback
{
   public final Converter			callback;
   public final J42Builder_AdCommon.AdEventHandler      listener;
   public final Activity      activity;
   public final AdSlot        slot;

   public VungleLoadListener (J42Builder_AdVungle _builder, Converter _callback, J42Builder_AdCommon.AdEventHandler _listener, Activity _activity, AdSlot _slot)
   {
      this.callback = _callback;
      this.listener = _listener;
      this.activity = _activity;
      this.slot = _slot;
   }
   
   @Override
   public void onError (VungleException exception)
   {
      // Reported before false is passed, so the handler records the exception before the callback
      // acts on the failure.
      this.listener.reportAdError(this.activity, "J42AV0118", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_SDK_ERROR, exception);
      this.callback.convert(false);
   }

   /**
    * Auto-cache notices are not an initialization outcome, so the callback sees only onError and
    * onSuccess.
    */
   @Override
   public void onAutoCacheAdAvailable (String placementId)
   {
   }

   @Override
   public void onSuccess ()
   {
      this.callback.convert(true);
   }
}
