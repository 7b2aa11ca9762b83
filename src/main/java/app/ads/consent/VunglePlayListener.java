/*
 * Forwards Vungle playback callbacks to the event handler, tagged with the activity and slot.
 * Start, view, click, reward, leaving the app and both end overloads are all reported as
 * ON_AD_UNKNOWN with an empty code, so the handler cannot tell them apart. Only onError differs:
 * it reports ON_AD_ERROR and passes the exception on. The builder argument is not kept.
 */
package app.ads.consent;

import android.app.Activity;

import app.ads.publish.AdSlot;

import com.symevex.android.admob.publish.impl.J42Builder_AdCommon;
import com.symevex.android.admob.publish.impl.J42Builder_AdVungle;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

public class VunglePlayListener implements PlayAdCallback
{
   public final J42Builder_AdCommon.AdEventHandler      listener;
   public final Activity      activity;
   public final AdSlot        slot;

   public VunglePlayListener (J42Builder_AdVungle _builder, J42Builder_AdCommon.AdEventHandler _listener, Activity _activity, AdSlot _slot)
   {
      this.listener = _listener;
      this.activity = _activity;
      this.slot = _slot;
   }

   /**
    * The completed and isConfigurationError flags are ignored, so this reports the same event as
    * the one-argument onAdEnd.
    */
   @Override
   public void onAdEnd (String placementId, boolean completed, boolean isConfigurationError)
   {
      this.listener.reportAdEvent(this.activity, "", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_UNKNOWN);
   }

   @Override
   public void onAdEnd (String placementId)
   {
      this.listener.reportAdEvent(this.activity, "", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_UNKNOWN);
   }

   @Override
   public void onAdStart (String placementId)
   {
      this.listener.reportAdEvent(this.activity, "", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_UNKNOWN);
   }

   @Override
   public void onAdViewed (String placementId)
   {
      this.listener.reportAdEvent(this.activity, "", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_UNKNOWN);
   }

   @Override
   public void onAdRewarded (String placementId)
   {
      // A reward produces the same ON_AD_UNKNOWN event as any other callback, so this listener
      // gives no separate reward signal.
      this.listener.reportAdEvent(this.activity, "", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_UNKNOWN);
   }

   @Override
   public void onAdLeftApplication (String placementId)
   {
      this.listener.reportAdEvent(this.activity, "", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_UNKNOWN);
   }

   @Override
   public void onAdClick (String placementId)
   {
      this.listener.reportAdEvent(this.activity, "", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_UNKNOWN);
   }

   /**
    * The placementId is dropped; only the exception reaches the handler.
    */
   @Override
   public void onError (String placementId, VungleException exception)
   {
      this.listener.reportAdError(this.activity, "", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_ERROR, exception);
   }
}
