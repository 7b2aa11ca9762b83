package app.ads.consent;

import android.app.Activity;

import app.ads.publish.AdSlot;
import app.runtime.Converter;

import c.h.b.e1.a_2;
import c.h.b.o;

import com.symevex.android.admob.publish.impl.J42Builder_AdCommon;
import com.symevex.android.admob.publish.impl.J42Builder_AdVungle;

/**
 * Implements o. a reports an SDK error with the exception and passes false. c passes true. b does
 * nothing, so the callback is not called for it.
 */
public class VungleLoadListener implements o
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
   public void a (a_2 exception)
   {
      this.listener.reportAdError(this.activity, "J42AV0118", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_SDK_ERROR, exception);
      this.callback.convert(false);
   }

   @Override
   public void b (String placementId)
   {
   }

   @Override
   public void c ()
   {
      this.callback.convert(true);
   }
}
