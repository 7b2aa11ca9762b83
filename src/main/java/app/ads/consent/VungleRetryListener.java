/*
 * Links a Vungle ad load to its builder so that a failure leads back into the builder's retryLoad
 * with the original activity, slot and handler. Unlike the other Vungle listeners, it keeps the
 * builder reference.
 */
package app.ads.consent;

import android.app.Activity;

import app.ads.publish.AdSlot;

import com.symevex.android.admob.publish.impl.J42Builder_AdCommon;
import com.symevex.android.admob.publish.impl.J42Builder_AdVungle;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

/**
 * Implements LoadAdCallback. A load and an error both report ON_AD_UNKNOWN. An error then calls
 * retryLoad with the same activity, slot and listener.
 */
public class VungleRetryListener implements LoadAdCallback
{
   public final J42Builder_AdVungle	builder;
   public final J42Builder_AdCommon.AdEventHandler       listener;
   public final Activity       activity;
   public final AdSlot         slot;
   
   public VungleRetryListener (J42Builder_AdVungle _builder, J42Builder_AdCommon.AdEventHandler _listener, Activity _activity, AdSlot _slot)
   {
      this.builder = _builder;
      this.listener = _listener;
      this.activity = _activity;
      this.slot = _slot;
   }

   @Override
   public void onAdLoad (String placementId)
   {
      this.listener.reportAdEvent(this.activity, "", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_UNKNOWN);
   }

   @Override
   public void onError (String placementId, VungleException exception)
   {
      // Reported first, so the handler sees the failed attempt before the next load starts.
      this.listener.reportAdEvent(this.activity, "", this.slot, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_UNKNOWN);
      // This class sets no limit or delay: each error received causes exactly one retryLoad call,
      // so the number of retries depends on how often the SDK reports errors.
      this.builder.retryLoad(activity, this.slot, this.listener);
   }
}
