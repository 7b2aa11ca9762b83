/*
 * Serves Vungle ads into a slot's container and falls back to house ads on failure. load
 * initializes the Vungle SDK once through a VungleLoadListener and hands it a converter. On true,
 * the converter sends medium-rectangle slots to showMrec and other sizes to displayAd; on false,
 * it shows a house ad. displayAd only builds the play listener and loadCallback, and show then
 * requests the banner with that callback, whose success places the banner in the slot's container.
 * Banner slots therefore need load before show, which share adContainer and loadCallback;
 * retryLoad shows a house ad and repeats the MREC load later.
 */
package com.symevex.android.admob.publish.impl;

import android.app.Activity;
import android.view.View;

import app.ads.publish.AdConfigBase;
import app.ads.publish.AdSlot;
import app.ads.consent.AdBuilder;
import app.ads.consent.ConsentState;
import app.ads.consent.VungleLoadListener;
import app.ads.consent.VunglePlayListener;
import app.ads.consent.VungleRetryListener;
import app.diagnostics.DebugLogger;
import app.util.TaskUtil;
import app.runtime.Converter;
import app.runtime.ThrottleException;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.VungleSettings;
import com.vungle.warren.error.VungleException;

public class J42Builder_AdVungle extends J42Builder_AdCommon
        implements LifecycleObserver, AdBuilder
    {
// ------------------------ FIELDS ------------------------

    public LoadAdCallback loadCallback;

// --------------------- Interface AdBuilder ---------------------

        @Override public void load(final Activity a, final AdSlot s, final AdEventHandler h, final Runnable r)
            {
            try {
                final Converter<Void, Boolean> c = new Converter<Void, Boolean>()
                    {
                    @Override public Void convert(final Boolean i)
                        {
                        // The SDK result is stored before dispatching, so a later load after true
                        // skips Vungle.init, while a false result leaves initialized false and the
                        // next load tries init again.
                        initialized = i;
                        if (i)
                            {
                            // Only the exact 300x250 size takes the native MREC path; every other
                            // banner size goes through displayAd and waits for show to send the
                            // request.
                            if (s.bannerSize == AdConfigBase.BannerSize.BANNER_MEDIUM_RECTANGLE_300_250)
                                J42Builder_AdVungle.this.showMrec(a, s, h);
                            else
                                J42Builder_AdVungle.this.displayAd(a, s, h, r);
                            }
                        else
                            J42Builder_AdVungle.this.showHouseAd(a, s, h);
                        return null;
                        }
                    };
                // Init runs only while initialized is false. Otherwise c gets true at once, so a
                // repeated load() builds the ad again.
                if (!initialized)
                    {
                    final VungleSettings.Builder settings = new VungleSettings.Builder();
                    // The application context is passed rather than the activity itself, and c
                    // travels inside the VungleLoadListener together with this builder, h, a and
                    // s.
                    Vungle.init(appId, a.getApplicationContext(), new VungleLoadListener(this, c, h, a, s), settings.build());
                    }
                else
                    c.convert(true);
                } catch (Exception e) {DebugLogger.logException("J42AV0097E:", e);}
            }

        @Override public void show(final Activity a, final AdSlot s, final AdEventHandler h)
            {
            if (adContainer != null)
                {
                // Reported before the suspension check, so a request event is logged even while
                // ads are suspended and no banner is asked for.
                h.reportAdEvent(a, "J42AG0266", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_REQUEST); // when the ad is requested //
                if (!adsSuspended)
                    { clearHouseAds();
                      // loadCallback is assigned in displayAd, so displayAd must have run before show().
                      Banners.loadBanner(adUnitId, s.bannerSize.vungleSize, loadCallback); }
                } else
                    DebugLogger.logException(new ThrottleException("J42AU0356E: Insertion point is null."));
            }

// -------------------------- OTHER METHODS --------------------------

    public void displayAd(final Activity a, final AdSlot s, final AdEventHandler h, final Runnable r)
        { //SyncWithMainThread //
        if (TaskUtil.isMainThread())
            {
            try {
                if (s.container != null)
                    {
                    adContainer = s.container;
                    // A null slot container keeps the previous adContainer and clears nothing.
                    s.container.removeAllViews(); // FIRST clean container //
                    }
               // Every play callback forwards to h with its own code; none of them changes fields,
               // so this listener only reports.
               final PlayAdCallback adListener = new PlayAdCallback()
                    {
                    @Override public void onAdClick(String id)
                        {h.reportAdEvent(a, "J42AV0188", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_CLICK_VUNG);}

                    @Override public void onAdEnd(String id)
                        {h.reportAdEvent(a, "J42AV0164", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_END);}

                    // The extra text is plain concatenation, e.g. completed true and no CTA click
                    // gives "complete:true isCTAClickedfalse".
                    @Override public void onAdEnd(String id, boolean completed, boolean isCTAClicked)
                        {h.reportAdEvent(a, "J42AV0171", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_END, "complete:" + completed + " isCTAClicked" + isCTAClicked);}

                    @Override public void onAdLeftApplication(String id)
                        {h.reportAdEvent(a, "J42AV0208", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_APP_EXIT);}

                    @Override public void onAdRewarded(String id)
                        {h.reportAdEvent(a, "J42AV0198", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_REWARD);}

                    @Override public void onAdStart(String id)
                        {h.reportAdEvent(a, "J42AV0157", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_START);}

                    @Override public void onAdViewed(String id)
                        {h.reportAdEvent(a, "J42AV0178", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_VISIBLE);}

                    @Override public void onError(String id, VungleException i)
                        {h.reportAdError(a, "J42AV0219", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_ERROR, i);}
                    };

                // vungle //
                loadCallback = new LoadAdCallback()
                    {
                    @Override public void onAdLoad(String id)
                        {
                        try {
                            h.reportAdEvent(a, "J42AV0227", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_LOAD);
                            // When canPlayAd is false nothing is added and no fallback runs, so
                            // the container keeps whatever it holds.
                            if (Banners.canPlayAd(adUnitId, s.bannerSize.vungleSize))
                                {
                                // The banner is fetched with the id from the callback, and
                                // adListener is attached so its play events reach h.
                                final VungleBanner na = Banners.getBanner(id, s.bannerSize.vungleSize, adListener);
                                // currentView keeps its old value when no view comes back. The
                                // container is cleared before adding, so banners never stack.
                                if (na !=null)
                                    {currentView = na;
                                    // Only the slot's own container receives the banner;
                                    // adContainer is not consulted here.
                                    if (s.container != null)
                                        {s.container.removeAllViews();
                                        s.container.addView(currentView);
                                        }
                                    }
                                }
                            } catch (Exception e)
                            {DebugLogger.logException(new ThrottleException("J42AU0198E: " + e.getMessage(), e));}
                        }

                    @Override public void onError(String id, VungleException i)
                        {
                        // A failed banner load reports the error together with the id and shows a
                        // house ad; no retry is scheduled here.
                        h.reportAdError(a, "J42AV0247", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_LOAD_FAIL, i, id);
                        showHouseAd(a, s, h);
                        }
                    };
                // This only prepares loadCallback. The request itself is sent by show().
                r.run();
                } catch (Exception e)
                {DebugLogger.logException("J42AV0215E:", e);}
            } else
                TaskUtil.runWithViewsHidden(a, 100L, new Runnable()
                    { //asynchronous runWithViewsHidden //
                    // Off the main thread displayAd re-queues itself with 100L and checks the
                    // thread again on each run, so the callbacks are built on the main thread.
                    @Override public void run()
                        {displayAd(a, s, h, r);}
                    });
        }

    public final void showMrec(final Activity a, final AdSlot s, final AdEventHandler h)
        {
        // tt is handed to getNativeAd below so play events of the native ad report through h.
        VunglePlayListener tt = new VunglePlayListener(this, h, a, s);
        // The load request is sent only when the SDK reports itself initialized, but the native ad
        // is looked up in either case.
        if(Vungle.isInitialized())
            Vungle.loadAd(s.vungleId, new VungleRetryListener(this, h, a, s));

        AdConfig adConfig = new AdConfig();
        adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
        // The MREC is muted and sized through AdConfig rather than through the slot's bannerSize.
        adConfig.setMuted(true);

        //Use adConfig to set ad size
        VungleNativeAd nativeAd = Vungle.getNativeAd(s.vungleId, adConfig, tt);
        // A null native ad adds nothing and triggers no house ad from here.
        if(nativeAd != null)
            {
            View mNativeAdLayout = nativeAd.renderNativeView();

            // The view goes into the slot's container directly, without clearing it first and
            // without setting adContainer.
            s.container.addView(mNativeAdLayout);
            }
        }

    /**
     * A failed MREC load falls back to a house ad and asks again after 30 s, as the Google builder
     * retries a failed banner.
     */
    public void retryLoad(final Activity a, final AdSlot s, final AdEventHandler h)
        {
        showHouseAd(a, s, h);
        TaskUtil.runWithViewsHidden(a, 30000L, new Runnable()
            { //30000ms //
            // Each retry builds a new VungleRetryListener around this builder, h, a and s, and
            // reads s.vungleId when it runs.
            @Override public void run() {Vungle.loadAd(s.vungleId, new VungleRetryListener(J42Builder_AdVungle.this, h, a, s));}
            });
        }

// --------------------------- CONSTRUCTORS ---------------------------

    public <T extends Activity & LifecycleOwner>
    J42Builder_AdVungle(final T activity, final ConsentState consentState, final AdSlot slot)
        {super(activity, consentState, slot);}
    }
