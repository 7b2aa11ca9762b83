/*
 * Turns the Audience Network initialization result into a Boolean for the callback: true on
 * success, false on failure. On failure it first reports an SDK error to the event handler, tagged
 * with the activity and slot. The builder argument is not kept.
 */
package app.ads.consent;

import android.app.Activity;

import app.ads.publish.AdSlot;
import app.runtime.Converter;

import com.facebook.ads.AudienceNetworkAds;
import com.symevex.android.admob.publish.impl.J42Builder_AdCommon;
import com.symevex.android.admob.publish.impl.J42Builder_AdFacebook;

public class FacebookInitListener implements AudienceNetworkAds.InitListener
{
   public final Converter			callback;
   public final J42Builder_AdCommon.AdEventHandler		listener;
   public final Activity      activity;
   public final AdSlot        slot;

   public FacebookInitListener (J42Builder_AdFacebook _builder, Converter _callback, J42Builder_AdCommon.AdEventHandler _listener, Activity _activity, AdSlot _slot)
   {
      this.callback = _callback;
      this.listener = _listener;
      this.activity = _activity;
      this.slot = _slot;
   }

   @Override
   public void onInitialized (AudienceNetworkAds.InitResult result)
   {
      if (result.isSuccess())
      {
	 this.callback.convert(true);
      }
      else
      {
         // Reported before false is passed, so the handler has recorded the error by the time the
         // callback reacts.
         this.listener.reportAdError(this.activity, "J42AF0140", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_SDK_ERROR);
	 this.callback.convert(false);
      }
   }
}
