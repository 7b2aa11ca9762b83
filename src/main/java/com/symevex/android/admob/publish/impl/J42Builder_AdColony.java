package com.symevex.android.admob.publish.impl;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;

import app.ads.publish.AdSlot;
import app.ads.consent.AdBuilder;
import app.ads.consent.ConsentState;
import app.diagnostics.DebugLogger;
import app.util.TaskUtil;
import app.runtime.Converter;
import app.runtime.ThrottleException;

import com.symevex.android.admob.publish.impl.J42Builder_AdCommon.AdEventHandler.AdEvent;

/**
 * Builds AdColony ads for one slot and falls back to house ads when the SDK fails to configure or
 * a zone has no fill. The superclass constructor adds this builder to the activity's lifecycle.
 */
public class J42Builder_AdColony extends J42Builder_AdCommon 
                                 implements LifecycleObserver, AdBuilder 
{
  public AdColonyAdView                 adView         = null;
  public AdColonyAdViewListener      adColonyListener  = null;
  
  //============================== Builder Methods ==============================
  //=============================================================================
  
  @Override
  public void show(final Activity activity, final AdSlot slot, final AdEventHandler handler)
  {
    try
    {
      // adContainer is set only by loadAdColonyAd or attachAd, so null means no container has
      // received an ad yet and nothing is requested.
      if (adContainer == null)
      {
        DebugLogger.logException(new ThrottleException("J42AC0356E: Insertion point is null."));
      }
      else
      {
        handler.reportAdEvent(activity, "J42AC0266", slot, AdEvent.ON_AD_REQUEST);
        if (!hasAdLoaded)
        {
          clearHouseAds();
          // The answer reaches adColonyListener: a banner or no fill.
          AdColony.requestAdView(slot.adcolonyId, adColonyListener, slot.bannerSize.adcolonySize);
        }
      }
    }
    catch (Exception e)
    {
      DebugLogger.logException("J42AC0317E:", e);
    }
  }

  /**
   * Prepare the AdColony listener on the main thread, then run onLoaded.
   */
  public void loadAdColonyAd(final Activity activity, final AdSlot slot, final AdEventHandler handler, final Runnable onLoaded)
  {
    // The listener and container views are only touched on the main thread; other callers are
    // re-posted every 100 ms until one runs there.
    if (TaskUtil.isMainThread())
    {
      try
      {
        // A null slot container keeps whatever adContainer was set earlier.
        if (slot.container != null)
        {
          adContainer = slot.container;
          adContainer.removeAllViews();
        }
        adColonyListener = new AdColonyAdViewListener()
        {
          @Override
          public void onRequestFilled(AdColonyAdView advertisement)
          {
            adView = advertisement; 
            handler.reportAdEvent(activity, "J42AC0157", slot, AdEvent.ON_AD_LOAD);
            setAdView(advertisement);
            // Dropping attachListener makes the next showHouseAd build a new one.
            attachListener = null;
            // The ad goes to the container of the slot passed in; a null one keeps the container
            // chosen earlier.
            if (slot.container != null)
            {
              adContainer = slot.container;
            }
            adContainer.removeAllViews();
            adContainer.addView(advertisement);
          }

          @Override
          public void onClicked(AdColonyAdView ad)
          {
            handler.reportAdEvent(activity, "J42AC0234", slot, AdEvent.ON_AD_CLICK_ACOL);
          }

          @Override
          public void onClosed(AdColonyAdView ad)
          {
            handler.reportAdEvent(activity, "J42AC0240", slot, AdEvent.ON_AD_CLOSED);
          }

          @Override
          public void onLeftApplication(AdColonyAdView ad)
          {
            handler.reportAdEvent(activity, "J42AC0252", slot, AdEvent.ON_AD_LEFT_APP_ACOL);
          }

          @Override
          public void onOpened(AdColonyAdView ad)
          {
            handler.reportAdEvent(activity, "J42AC0246", slot, AdEvent.ON_AD_OPENED);
          }

          @Override
          public void onRequestNotFilled(AdColonyZone adColonyZone)
          {
            // The zone is passed as the first extra, which reportAdError logs through its
            // unknown-extra branch unless it is an Exception; a house ad then fills the slot.
            handler.reportAdError(activity, "J42AC0227", slot, AdEvent.ON_AD_NOFILL, adColonyZone);
            showHouseAd(activity, slot, handler);
          }
        };
        // onLoaded runs as soon as the listener exists, not when an ad arrives.
        onLoaded.run();
      }
      catch (Exception e)
      {
        DebugLogger.logException("J42AC0215E:", e);
      }
    }
    else
    {
      TaskUtil.runWithViewsHidden(activity, 100L, new Runnable()
      {
        @Override
        public void run()
        {
          loadAdColonyAd(activity, slot, handler, onLoaded);
        }
      });
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy()
  {
    // View references are dropped so the builder no longer holds the destroyed activity's views.
    currentView = null;
    adContainer = null;
    
    Lifecycle registry = ProcessLifecycleOwner.get().getLifecycle();
    registry.removeObserver(this);
    // adView is set only when an ad loads, so it is null if none arrived.
    if (adView != null)
    {
      adView.destroy();
    }
  }
  
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause()
  {
    
  }
  
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume()
  {
    
  }
  
  /**
   * The activity must also be a LifecycleOwner because the superclass observes its lifecycle.
   */
  public <T extends Activity & LifecycleOwner> J42Builder_AdColony(final T activity, final ConsentState consentState, final AdSlot slot)
  {
    super(activity, consentState, slot);
  }
  
  /**
   * Initialize AdColony, then load an AdColony ad or show a house ad.
   */
  @Override
  public void load(final Activity activity, final AdSlot slot, final AdEventHandler handler, final Runnable onLoaded)
  {
    try
    {
      Converter<Void, Boolean> converter = new Converter<Void, Boolean>()
      {
        @Override
        public Void convert(Boolean value)
        {
          // The result is stored first, so a later initAdColony call skips configuration.
          initialized = value;
          if (initialized)
          {
            loadAdColonyAd(activity, slot, handler, onLoaded);
          }
          else
          {
            showHouseAd(activity, slot, handler);
          }
            
          return null;
        }
      };

      initAdColony(activity, slot, converter);
    }
    catch (Exception e)
    {
      DebugLogger.logException("J42AC0097E:", e);
    }
  }
  /**
   * Configure AdColony once and pass the result to the converter.
   * @param activity        - The activity that hosts the advertisement control.
   * @param slot            - Ad unit specifications
   * @param converter       - Receives whether the configuration succeeded.
   */
  public void  initAdColony(final    Activity       activity
                              ,final    AdSlot         slot
                              ,final    Converter<Void, Boolean> converter)
  {
    // Locks on the class so two builders never configure at the same time; the converter also runs
    // inside the lock.
    synchronized (J42Builder_AdColony.class)
    {
      // When already initialized the converter gets true without configuring again.
      if (!initialized)
      {
        AdColonyAppOptions options = new AdColonyAppOptions();
        options.setTestModeEnabled(false);
        converter.convert(AdColony.configure(activity, options, null, null));
      }
      else
      {
        converter.convert(true);
      }
    }
  }

}
