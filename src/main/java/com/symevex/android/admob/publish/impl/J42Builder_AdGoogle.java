package com.symevex.android.admob.publish.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.ads.publish.AdSlot;
import app.ads.consent.AdBuilder;
import app.ads.consent.ConsentState;
import app.diagnostics.DebugLogger;
import app.util.TaskUtil;
import app.runtime.Converter;
import app.runtime.ThrottleException;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Iterator;
import java.util.Map;

/**
 * Builder for Google Mobile Ads banners. It initializes the SDK once, builds a banner view per
 * slot and forwards lifecycle events to it. When no adapter is ready or a load fails, it falls
 * back to house ads.
 */
public class J42Builder_AdGoogle extends J42Builder_AdCommon
        implements LifecycleObserver, AdBuilder
    {
// ------------------------ FIELDS ------------------------

    public AdView adView = null;

    /**
     * Counter for request keys. Each show() uses the current value and then increments it, so the
     * first key is "10000" and the next is "10001".
     */
    public int requestKey = 10000;

// ------------------------ METHODS ------------------------
// --------------------- Interface AdBuilder ---------------------

    @Override public void load(final Activity a, final AdSlot s, final AdEventHandler h, final Runnable r)
        {try {
            // Receives the SDK readiness result and stores it in initialized, so later load()
            // calls skip init. True builds the banner; false shows a house ad instead.
            final Converter<Void, Boolean> c = new Converter<Void, Boolean>()
                {
                @Override public Void convert(final Boolean i)
                    { initialized = i;
                      if (i) J42Builder_AdGoogle.this.displayAd(a, s, h, r);
                      else   J42Builder_AdGoogle.this.showHouseAd(a, s, h);
                    return null;
                    }
                };
            // When initialized is already true, initSdk calls c with true at once, so a repeated
            // load() builds a new view and runs r.
            initSdk(a, s, h, c);
            } catch (Exception e) { DebugLogger.logException("J42AG0097E:", e); }
        }

    @Override public void show(final Activity a, final AdSlot s, final AdEventHandler h)
        {
        // adContainer is only set by displayAd (when the slot has a container) or by the load
        // callback. Until then show() only logs.
        try { if (adContainer != null)
            {
            final AdRequest.Builder rb = new AdRequest.Builder();
            final AdRequest r = rb.build();
            {
            final Bundle b = new Bundle();
            b.putStringArray("allPlacements", null);
            // Post-increment gives each request from this instance a distinct key.
            b.putString("uniqueVungleRequestKey", "" + requestKey ++);
            if (TextUtils.isEmpty(b.getString("uniqueVungleRequestKey", null)))
                b.putString("uniqueVungleRequestKey", java.util.UUID.randomUUID().toString());
            rb.addNetworkExtrasBundle(com.vungle.mediation.VungleInterstitialAdapter.class, b);
            }
            r.isTestDevice(a); //Context //

            // While suspended, no request is sent, house ads stay up and nothing is reported.
            if (!adsSuspended)
                {
                // House ads are removed before the request, so they never share the container with
                // the new banner.
                clearHouseAds();
                if (adView != null)
                    {adView.loadAd(r);
                    // Reported only when adView exists, so show() before displayAd has run sends and
                    // reports nothing.
                    h.reportAdEvent(a, "J42AG0266", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_REQUEST); // when the ad is requested //
                    }
                }
            }
            else
                DebugLogger.logException(new ThrottleException("J42AG0313E: Insertion point is null."));
            }
        catch (Exception e) { DebugLogger.logException("J42AG0317E:", e); }
        }

// --------------------- Interface LifecycleObserver ---------------------

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy ()
        {
        // References are dropped first, so any later show() takes the null insertion point branch.
        currentView = null;
        adContainer = null;
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        if (adView != null)
            adView.destroy();
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause ()
        {if (adView != null)
            adView.pause();
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume()
        {if (adView != null)
            adView.resume();
        }

// -------------------------- OTHER METHODS --------------------------

    public void displayAd(final Activity a, final AdSlot s, final AdEventHandler h, final Runnable r)
        { //SyncWithMainThread //
        // This touches views, so it only runs on the main thread. Otherwise it re-posts itself
        // after 100 ms and checks again.
        if (TaskUtil.isMainThread())
            {
            try {
                // With a null container, adContainer keeps its previous value.
                if (s.container != null)
                    {adContainer = s.container;
                    s.container.removeAllViews(); // FIRST clean container //
                    }
                final AdListener l = new AdListener()
                    {
                    @Override public void onAdImpression()
                        {h.reportAdEvent(a, "J42AG0220", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_VISIBLE, adView.getResponseInfo());}

                    @Override public void onAdLoaded()
                        {
                        h.reportAdEvent(a, "J42AG0198", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_LOAD);
                        pendingAd = null;

                        // Uses the container of the slot passed in; a null one keeps the
                        // container chosen earlier.
                        if (s.container != null)
                            adContainer = s.container;

                        // Detaching the current children first means re-adding adView never meets a
                        // view that already has a parent, and loads never stack banners.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        }

                    @Override public void onAdClosed()
                        {
                        h.reportAdEvent(a, "J42AG0231", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_CLOSED);
                        }

                    @Override public void onAdFailedToLoad(final LoadAdError i)
                        {
                        // On failure the house ad is shown, and a fresh plain request is retried
                        // after 30000 ms. This happens on every failure, so a persistent failure
                        // retries every 30 s. The retry uses whatever adView holds when it runs, and
                        // sends nothing once the builder is destroyed or while ads are suspended.
                        h.reportAdError(a, "J42AG0186", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_LOAD_FAIL, i);

                        showHouseAd(a, s, h);
                        TaskUtil.runWithViewsHidden(a, 30000L, new Runnable() { //30000ms //
                            @Override public void run() { if (adContainer != null && !adsSuspended) adView.loadAd(new AdRequest.Builder().build()); }
                            });
                        }

                    @Override public void onAdOpened()
                        {
                        h.reportAdEvent(a, "J42AG0242", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_OPENED);
                        }

                    @Override public void onAdClicked()
                        {
                        h.reportAdEvent(a, "J42AG0209", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_CLICK_GOOG);
                        }
                    };
                // google //
                adView = new AdView(a);
                // r runs only after adView is fully configured. If any step throws, r is not run.
                adView.setAdSize(s.bannerSize.admobSize);
                adView.setAdUnitId(adUnitId);
                adView.setAdListener(l);
                setAdView(adView);
                r.run();
                }
            catch (Exception e) { DebugLogger.logException("J42AG0215E:", e); }
            }
        else
            TaskUtil.runWithViewsHidden(a, 100L, new Runnable()
                { //asynchronous runWithViewsHidden //
                @Override public void run() {displayAd(a, s, h, r);}
                });
        }

// --------------------------- CONSTRUCTORS ---------------------------

    public <T extends Activity & LifecycleOwner>
    J42Builder_AdGoogle(final T activity, final ConsentState consentState, final AdSlot slot)
        {super(activity, consentState, slot);}

// ------------------ INNER CLASSES -----------------

    /**
     * The listener called by [MobileAds] eventually. The [InitResultRunnable] is scheduled to call the converter
     * after 500 milliseconds.
     */
    public class InitStatusListener
            implements OnInitializationCompleteListener
        {
    // ------------------------ FIELDS ------------------------

        private final Activity a;
        private final AdSlot s;
        private final Converter<Void, Boolean> c;

        private final AdEventHandler h;
        private       boolean                  ready;

    // ------------------------ METHODS ------------------------

    // --------------------- Interface OnInitializationCompleteListener ---------------------

        @Override public void onInitializationComplete(final InitializationStatus initStatus)
            {
            // Reset on each callback so the result reflects only the latest status map.
            ready = false;
            // A null or empty map leaves ready false.
            final Map h = initStatus.getAdapterStatusMap();
            if (h != null)
                {final Iterator i = h.entrySet().iterator();
                 AdapterStatus c = null;
                 while (i.hasNext())
                    {c = (AdapterStatus) ((Map.Entry) i.next()).getValue();
                     if (c.getInitializationState() == AdapterStatus.State.READY)
                        break;
                     // Clearing c means that after the loop c is non-null only when the break hit
                     // a READY entry.
                     c = null;}
                 if (c !=null) ready = true;
                 }
            // The converter is called 500 ms later, not inside this callback.
            TaskUtil.runWithViewsHidden(a, 500L, new InitResultRunnable());
            }

    // -------------------------- INNER CLASSES --------------------------

        public class InitResultRunnable
                implements Runnable
            {
        // --------------------- Interface Runnable ---------------------

            @Override public void run()
                {if (ready) c.convert(Boolean.TRUE);
                 else {h.reportAdError(a, "J42AG0073", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_SDK_ERROR, "No ready adapters.");
                       // With false, the load converter shows a house ad.
                       c.convert(Boolean.FALSE);}
                }
            }

    // --------------------------- CONSTRUCTORS ---------------------------

        /**
         * The constructor of nested {@code InitStatusListener}.
         *
         * @param a      - The parent activity.
         * @param s      - AdSlot
         * @param c      - The callback interested in a result.
         * @param h      - AdEventHandler
         */
        public InitStatusListener(final AdSlot s, final Activity a, final Converter<Void, Boolean> c, final AdEventHandler h)
        	{
    	    // Note the order: slot first, then activity, unlike the other methods.
    	    this.a = a;
    		this.s = s;
    		this.c = c;
    		this.h = h;
    		ready = false;
    		}
    	}

    /**
     * Initializes the mobile ads SDK once; {@code result} learns whether an adapter is ready.
     */
    public void initSdk(final Activity a, final AdSlot s, final AdEventHandler h, final Converter<Void, Boolean> result)
        {
        // initialized is set only by the converter. Calls made before the result arrives each
        // create a listener; calls after it get true at once.
        if (!initialized) // not initialized
            {
            final InitStatusListener l = new InitStatusListener(s, a, result, h);
            // The SDK queues l while its init runs, calls it at once when init is done, and
            // otherwise starts init here.
            MobileAds.initialize(a, l);
            }
        else
            result.convert(Boolean.TRUE);
        }
    }
