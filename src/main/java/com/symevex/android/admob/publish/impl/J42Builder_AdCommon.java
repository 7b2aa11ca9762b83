package com.symevex.android.admob.publish.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.publish.AdSlot;
import app.ads.consent.AdBuilder;
import app.ads.consent.ConsentState;
import app.diagnostics.DebugLogger;
import app.ui.dialog.EventCounter;
import app.util.MathUtils;
import app.util.NetworkMonitor;
import app.util.TaskUtil;
import app.runtime.Converter;
import app.runtime.ThrottleException;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.symevex.android.admob.publish.J42Publisher_Helper;
import com.symevex.android.admob.publish.impl.J42Builder_AdCommon.AdEventHandler.AdEvent;
import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * General purpose advertising builder routines. 
 *
 */
public abstract class J42Builder_AdCommon                   implements LifecycleObserver, AdBuilder
{
  /**
   * initialized holds the ad network's init result; attachAd and runWhenReady act only once it is
   * true.
   */
  public    boolean                                              initialized = false
                  ,                                         hasAdLoaded   = false
                  ,                                         adsSuspended  = false;
  public          ViewGroup                                    adContainer = null;
  public          ConsentState                                consentState = null;
  public          View                                           currentView = null;
  /** Cleared when a Google banner loads. */
  public          Object                                         pendingAd   = null;
  public          List<View>                                    houseViews   = new ArrayList<View>();
  /**
   * Seeded from the clock; attachAd uses it, while showHouseAd uses MathUtils.random.
   */
  public    final Random                                           random     = new Random(System.currentTimeMillis());
  public    final AdSlot                                                slot;
  /**
   * Joined as placementPrefix + placementSuffix to form the Facebook placement id.
   */
  public          String                      placementPrefix = null
                ,                             placementSuffix = null;
  /**
   * Set by J42Publisher_Helper: the ad unit (Google) or placement (Vungle), and the Vungle app id.
   */
  public          String                      adUnitId = null
                ,                             appId    = null;
  /**
   * One listener is shared by every house view so clearHouseAds can remove it from each.
   */
  public          View.OnAttachStateChangeListener             attachListener = null;
  
  /**
   * Reports ad events and ad errors.
   */
  public abstract static class AdEventHandler
  {
    public static enum      AdEvent 
    {
      ON_AD_SDK_ERROR
    , ON_AD_REQUEST
    , ON_AD_VISIBLE
    , ON_AD_LOAD
    , ON_AD_LOAD_FAIL
    , ON_AD_CLICK_J42H
    , ON_AD_CLICK_FBAN
    , ON_AD_CLICK_ACOL
    , ON_AD_CLICK_VUNG
    , ON_AD_CLICK_UNTY
    , ON_AD_LEFT_APP_UNTY
    , ON_AD_LEFT_APP_ACOL
    , ON_AD_CLICK_GOOG
    , ON_AD_CLOSED
    , ON_AD_OPENED
    , ON_AD_START
    , ON_AD_END
    , ON_AD_REWARD
    , ON_APP_EXIT
    , ON_AD_ERROR
    , ON_AD_NOFILL
    , ON_AD_HOUSE
    , ON_AD_HOUSE_LOAD// House ad is loaded, but not visible yet.
    , ON_AD_HOUSE_VISIBLE// House ad is made visible.
    , ON_AD_HOUSE_END// House ad is removed from the screen.
    , ON_AD_UNKNOWN   // AdEvent is an unknown value.
    ;
    }
    
    public final J42ApplicationMain_DATA     appData;
    
    public AdEventHandler(final J42ApplicationMain_DATA appData)
    {
      this.appData = appData;
    }
    
    public final void logAdEvent(final Activity activity, final J42ApplicationMain_DATA appData, final String msgID)
    {
      EventCounter.getInstance().logAppEventCount(activity, appData, msgID, 1L);
    }
    
    public abstract void reportAdEvent(final Activity activity, final String msgID, final AdSlot slot, final AdEvent event, final Object ... extras);
    
    public void reportAdError
                (final Activity     activity
                ,final String       msgID
                ,final AdSlot       slot
                ,final AdEvent      event
                ,final Object ...   extras
                )
    {
      try
      {
        // Extras are positional: the first is the error or zone, the second an optional Ad.
        // Missing extras become null and reach the unknown-extra branch.
        final Object zoneIDExtra = (extras.length > 0 ? extras[0] : null);
        final Object adExtra = (extras.length > 1 ? extras[1] : null);
        String message;
        // The event is counted by name once per call, before the extra is classified.
        logAdEvent(activity, appData, event.name());
        if (zoneIDExtra instanceof AdError)
        {
          final AdError error = (AdError)zoneIDExtra;
          // The placement id is logged only when the second extra is an Ad; otherwise it is an
          // empty string.
          final String facebookID = (adExtra instanceof Ad ? ((Ad)adExtra).getPlacementId() : "");
          message = "J42AC0234E: " + msgID + " errorCode:" + error.getErrorCode() + " msg:" + error.getErrorMessage() + " adUnit:" + facebookID;
          DebugLogger.logExceptionIfConnected(activity, new ThrottleException(message), null);
        }
        else if (zoneIDExtra instanceof VungleException)
        {
          DebugLogger.logExceptionIfConnected
          (activity
          , new ThrottleException("J42AC0237E: " + msgID + " " + ((Exception)zoneIDExtra).getLocalizedMessage(), (Exception)zoneIDExtra)
           , null
          );
        }
        else if (zoneIDExtra instanceof Exception)
        {
          DebugLogger.logExceptionIfConnected
          (activity
          , new ThrottleException("J42AC0240E: " + msgID + " " + ((Exception)zoneIDExtra).getMessage(), (Exception)zoneIDExtra)
          , null
          );
        }
        else if (zoneIDExtra instanceof LoadAdError)
        {
          // Builds "code:… msg:… cause:… domain:…" from the error, plus the adapter when one is
          // present.
          message = "code:"   + ((LoadAdError)zoneIDExtra).getCode();
          message+= " msg:"   + ((LoadAdError)zoneIDExtra).getMessage();
          message+= " cause:" + ((LoadAdError)zoneIDExtra).getCause();
          message+= " domain:"+ ((LoadAdError)zoneIDExtra).getDomain();
          ResponseInfo adapter = ((LoadAdError)zoneIDExtra).getResponseInfo();
          if (adapter != null)
          {
            message+= " adapter:[" + adapter.getMediationAdapterClassName() + "]";
          }
          DebugLogger.logExceptionIfConnected
          (activity
          , new ThrottleException("J42AC0253E: " + msgID + " " + message), null
          );
        }
        else
        {
          DebugLogger.logExceptionIfConnected
          (activity
          , new ThrottleException("J42AC0255E: " + msgID + " Unknown extra:" + (zoneIDExtra == null ? "null" : zoneIDExtra.getClass().getName()))
          , null
          );
        }
      }
      catch (Exception e)
      {
        // Formatting failures are logged here instead of being thrown back into the ad SDK
        // callback.
        DebugLogger.logException(new ThrottleException("J42AC0263E: " + msgID + " Unexpected exception:", e));
      }
    }
    

  }
  
  public <T extends Activity & LifecycleOwner>   J42Builder_AdCommon(final T activity, final ConsentState consentState, final AdSlot slot)
  {
    this.consentState = consentState;
    this.slot = slot;
    // The activity must be a LifecycleOwner; the builder observes the activity's lifecycle.
    activity.getLifecycle().addObserver(this);
  }

  /** Remove listeners and empty the list.  */
  public void  clearHouseAds()
  {
    // The shared listener is removed before the views are dropped so they stop reporting house ad
    // events.
    for (View view : houseViews)
    {
      view.removeOnAttachStateChangeListener(attachListener);
    }
    houseViews.clear();
  }

  /**
   * Show a randomly chosen house ad in the slot's container.
   * 
   * @param   activity - The activity that hosts the advertisement control.
   * @param   slot     - Ad unit specifications
   * @param   handler  - The ad event handler that is notified when ad events occur.
   */
  public void showHouseAd(final Activity activity, final AdSlot slot, final AdEventHandler handler)
  {
    // Views are only changed on the main thread; other callers are re-posted every 100 ms.
    if (TaskUtil.isMainThread())
    {
      AdEvent houseLoad = AdEvent.ON_AD_HOUSE_LOAD;
      int houseAdArrayLength = 0;
      try
      {
        // Create event listeners and add them to the house ad array.
        if (attachListener == null)
        {
          attachListener = new View.OnAttachStateChangeListener()
          {
            @Override
            public void onViewAttachedToWindow(View view)
            {
              handler.reportAdEvent(activity, "J42AC0426", slot, AdEvent.ON_AD_HOUSE_VISIBLE);
            }
  
            @Override
            public void onViewDetachedFromWindow(View view)
            {
              handler.reportAdEvent(activity, "J42AC0431", slot, AdEvent.ON_AD_HOUSE_END);
            }
          };
        }
        
        // consentState must implement HouseAdProvider; otherwise the ClassCastException is logged
        // below and nothing is shown.
        View[] houseAds = ((J42Publisher_Helper.HouseAdProvider)consentState).getHouseAds(activity, slot, handler);
        if (houseAds != null && houseAds.length > 0) 
        {
          handler.reportAdEvent(activity, "J42AC0394", slot, houseLoad);
          houseAdArrayLength = houseAds.length;
          // Every house ad gets the listener and is kept in houseViews, though only one is shown;
          // attachAd may later pick another. With 3 ads, nextInt(3) picks index 0, 1 or 2.
          for (int i = 0; i != houseAdArrayLength; i++)
          {
            houseAds[i].addOnAttachStateChangeListener(attachListener);
            houseViews.add(houseAds[i]);
          }
          currentView = houseAds[MathUtils.random.nextInt(houseAdArrayLength)];
          if (slot.container != null)
          {
            slot.container.removeAllViews();
            slot.container.addView(currentView);
          }
        }
        else 
        {
          // A null or empty array still reports ON_AD_HOUSE_LOAD, under a different message id.
          handler.reportAdEvent(activity, "J42AC0411", slot, houseLoad);
        }
      }
      catch (Exception uex)
      {
        DebugLogger.logException("J42AC0485E: Unexpected exception.", uex);
      }
    }
    else
    {
      TaskUtil.runWithViewsHidden(activity, 100L, new Runnable()
      {
        @Override
        public void run()
        {
          showHouseAd(activity, slot, handler);
        }
      });
    }
  }

  /**
   * Item is added into the container that the last load or attach chose.
   * @param newAdView - An ad view created by the ad network.
   */
  public void setAdView(final View newAdView)
  {
    try
    {
      currentView = newAdView;
      // The container of the slot passed to the load, not the builder's own slot.
      final ViewGroup currentContainer = adContainer;
      if (currentContainer != null)
      {
        currentContainer.removeAllViews();
        currentContainer.addView(currentView);
      }
    }
    catch (Exception e)
    {
      DebugLogger.logException("J42AU0198E: Unexpected exception.", e);
    }
  }
  
  /**
   * Attach the ad view to the given container and pass the result to onExit.
   */
  public final void attachAd(final Activity activity, final AdSlot slot, final ViewGroup container, final Converter<Void, Exception> onExit)
  {
    ThrottleException exception = null;
    final boolean networkOffline = !NetworkMonitor.isNetworkConnected(activity);
    // Acts only when initialized or offline; otherwise onExit gets null at once and nothing is
    // attached.
    if (initialized || networkOffline)
    {
      try
      {
        if (container == null)
        {
          // A null container leaves all views unchanged and hands the exception to onExit.
          exception = new ThrottleException("J42AC0577E: Insertion point is null. Try again later.");
        }
        else
        {
          slot.container = container;
          slot.container.removeAllViews();
          // Remove the old ad if it was replaced by a new one.
          if (adContainer != null)
          {
            adContainer.removeAllViews();
          }
          adContainer = slot.container;
          // Prefer a random house ad when any are available.
          if (currentView != null)
          {
            if (houseViews.size() > 0)
            {
              // Any stored house view replaces currentView, even a network ad. With 2 house views
              // the index is 0 or 1.
              currentView = houseViews.get(random.nextInt(houseViews.size()));
            }
            // Android throws if currentView still has a parent; that exception goes to onExit
            // through the catch below.
            slot.container.addView(currentView);
            adContainer = slot.container;
            adContainer.setVisibility(View.VISIBLE);
          }
        }
        // onExit is called once on every path, with null on success.
        if (onExit != null)
        {
          onExit.convert(exception);
        }
      }
      catch (Exception e)
      {
        if (onExit != null)
        {
          onExit.convert(new ThrottleException("J42AC0577E: ", e));
        }
      }
    }
    else if (onExit != null)
    {
      onExit.convert(null);
    }
  }
  
  /**
   * Hold on for 250ms and try again. Nothing is run once the activity is destroyed.
   * @param activity    - The activity where the view is hosted.
   * @param milliseconds- The amount of time this activity is allowed to try running.
   * @param crunnable   - The method that must be delayed until all resources are loaded and available.
   */
  public void runWhenReady(final Activity activity, final long milliseconds, final Runnable crunnable)
  {
    // Runs at once when initialized or when the budget drops below zero. Each retry blocks the
    // calling thread 250 ms and subtracts 500: 1000 → 500 → 0 → -500 runs after three sleeps. A
    // destroyed activity stops the retries and crunnable never runs.
    if (initialized || milliseconds < 0L)
    {
      crunnable.run();
    }
    else if (!activity.isDestroyed())
    {
      try
      {
        Thread.sleep(250L);
      }
      catch (Exception e)
      {
      }
      runWhenReady(activity, milliseconds - 500L, crunnable);
    }
  }

}
