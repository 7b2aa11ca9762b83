/*
 * Builds a Facebook Audience Network banner for one slot and falls back to house ads when the SDK
 * does not initialize or a banner load fails. The load method initializes the SDK at most once per
 * builder, and a converter then picks between loadFacebookAd and showHouseAd. On the main thread,
 * loadFacebookAd creates the AdView, adds it to the slot's container and builds its load config.
 * The show method passes that config to adView.loadAd, so it relies on loadFacebookAd having run
 * first.
 */
package com.symevex.android.admob.publish.impl;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.publish.AdSlot;
import app.ads.consent.AdBuilder;
import app.ads.consent.ConsentState;
import app.ads.consent.FacebookInitListener;
import app.diagnostics.DebugLogger;
import app.util.TaskUtil;
import app.runtime.Converter;
import app.runtime.ThrottleException;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.symevex.android.admob.publish.impl.J42Builder_AdCommon.AdEventHandler.AdEvent;

public class J42Builder_AdFacebook extends J42Builder_AdCommon 
                                   implements LifecycleObserver, AdBuilder 
{
  /**
   * Created anew on each main-thread run of loadFacebookAd and also stored as currentView.
   */
  public          AdView                 adView = null;
  /**
   * Built from adView with the listener below; show hands it to loadAd.
   */
  public          AdView.AdViewLoadConfig loadConfig = null;

  //============================ Builder Methods ================================
  //=============================================================================

  @Override
  public void show(final Activity activity, final AdSlot slot, final AdEventHandler handler)
  {
    // adContainer is set by loadFacebookAd when the slot has a container, or by attachAd.
    if (adContainer == null)
    {
      DebugLogger.logException(new ThrottleException("J42AF0356E: Insertion point is null."));
    }
    else
    {
      handler.reportAdEvent(activity, "J42AF0266", slot, AdEvent.ON_AD_REQUEST);
      if (!hasAdLoaded)
      {
        // Leftover house-ad views lose their attach listener before a new banner is requested.
        clearHouseAds();
        adView.loadAd(loadConfig);
      }
    }
  }

  /**
   * Load facebook banners, or add it to the house ads.
   */
  @Override
  public void load(final Activity activity, final AdSlot slot, final AdEventHandler handler, final Runnable onLoaded)
  {
    try
    {
      Converter<Void, Boolean> converter = new Converter<Void, Boolean>()
      {
        @Override
        public Void convert(final Boolean result)
        {
          // Even a true result falls back to a house ad while the SDK itself reports that it is
          // not initialized.
          initialized = result;
          if (initialized && AudienceNetworkAds.isInitialized(activity))
          {
            loadFacebookAd(activity, slot, handler, onLoaded);
          }
          else
          {
            showHouseAd(activity, slot, handler);
          }
          return null;
        }
      };
      // Once initialized, the converter gets true at once, so a repeated load builds the banner
      // again.
      if (!initialized)
      {
        if (!AudienceNetworkAds.isInitialized(activity))
        {
          AdSettings.setTestMode(false);
          final AudienceNetworkAds.InitSettingsBuilder initSettingsBuilder = 
                                AudienceNetworkAds.buildInitSettings(activity);
          // The converter goes to FacebookInitListener together with this builder, handler,
          // activity and slot.
          initSettingsBuilder.withInitListener(new FacebookInitListener(this, converter, handler, activity, slot));
          initSettingsBuilder.initialize();
        }
        else
        {
          // The SDK is already initialized, so the converter gets true without initializing again.
          converter.convert(true);
        }
      }
      else
      {
        converter.convert(true);
      }
    }
    catch (Exception e)
    {
      DebugLogger.logException("J42AF0097E:", e);
    }
  }

  public void loadFacebookAd(final Activity activity, final AdSlot slot, final AdEventHandler handler, final Runnable onLoaded)
  {
    // Views may only be changed on the main thread; from any other thread the call reposts itself
    // through runWithViewsHidden.
    if (TaskUtil.isMainThread())
    {
      try
      {
        if (slot.container != null)
        {
          adContainer = slot.container;
          adContainer.removeAllViews();
        }
        AdListener adListener = new AdListener()
        {
          @Override
          public void onAdClicked(final Ad ad)
          {
            handler.reportAdEvent(activity, "J42AF0170", slot, AdEvent.ON_AD_CLICK_FBAN);
          }

          @Override
          public void onAdLoaded(final Ad ad)
          {
            handler.reportAdEvent(activity, "J42AF0170", slot, AdEvent.ON_AD_LOAD);
          }

          @Override
          public void onError(final Ad ad, final AdError error)
          {
            // The error and the ad become extras[0] and extras[1], so reportAdError logs the error
            // code, the message and the placement id.
            handler.reportAdError(activity, "J42AF0151", slot, AdEvent.ON_AD_LOAD_FAIL, error, ad);
            showHouseAd(activity, slot, handler);
          }

          @Override
          public void onLoggingImpression(final Ad ad)
          {
            handler.reportAdEvent(activity, "J42AF0170", slot, AdEvent.ON_AD_VISIBLE);
          }
        };
        
        String placementId = placementPrefix + placementSuffix;
        adView = new AdView(activity, placementId, slot.bannerSize.facebookSize);
        currentView = adView;
        // The banner is in the container before it loads; onAdLoaded only reports the event.
        if (slot.container != null)
        {
          slot.container.addView(adView);
        }

        loadConfig =  adView.buildLoadAdConfig()
                            .withAdListener          (adListener)
                            .build();
        // onLoaded runs only after adView and loadConfig exist, so a show call made from it can
        // request the banner.
        if (onLoaded != null)
        {
          onLoaded.run();
        } // onLoaded != null
      }
      catch (Exception e)
      {
        DebugLogger.logException("J42AF0183E:", e);
      }
    }
    else
    {
      TaskUtil.runWithViewsHidden(activity, 100L, new Runnable()
      {
        @Override
        public void run()
        {
          loadFacebookAd(activity, slot, handler, onLoaded);
        }
      });
    }
  }

  /**
   * The superclass constructor adds this builder as an observer of the activity's lifecycle.
   */
  public <T extends Activity & LifecycleOwner>   J42Builder_AdFacebook(final T activity, final ConsentState consentState, final AdSlot slot)
  {
    super(activity, consentState, slot);
  }

}
