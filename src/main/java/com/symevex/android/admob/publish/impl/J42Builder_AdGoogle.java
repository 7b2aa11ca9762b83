package com.symevex.android.admob.publish.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import app.ads.publish.AdSlot;
import app.ads.consent.AdBuilder;
import app.ads.consent.ConsentState;
import app.diagnostics.DebugLogger;
import app.util.TaskUtil;
import app.runtime.Converter;
import app.runtime.ThrottleException;

import b.p.h_2;
import b.p.j_2;
import b.p.q;
import b.p.r;

import c.c.b.b.a.f_2;
import c.c.b.b.a.i_2;
import c.c.b.b.a.m;
import c.c.b.b.a.x.a_2;
import c.c.b.b.a.x.b_2;
import c.c.b.b.a.x.c_2;
import c.c.b.b.h.a.aq;
import c.c.b.b.h.a.bq;
import c.c.b.b.h.a.cq;
import c.c.b.b.h.a.db0;
import c.c.b.b.h.a.eq;
import c.c.b.b.h.a.fq;
import c.c.b.b.h.a.hr;
import c.c.b.b.h.a.io;
import c.c.b.b.h.a.l10;
import c.c.b.b.h.a.pn;
import c.c.b.b.h.a.pr;
import c.c.b.b.h.a.q10;

import java.util.Iterator;
import java.util.Map;

/**
 * Builder for Google Mobile Ads banners. It initializes the SDK once, builds a banner view per
 * slot and forwards lifecycle events to it. When no adapter is ready or a load fails, it falls
 * back to house ads.
 */
public class J42Builder_AdGoogle extends J42Builder_AdCommon
        implements h_2, AdBuilder
    {
// ------------------------ FIELDS ------------------------

    public i_2 x = null;

    /**
     * Counter for request keys. Each show() uses the current value and then increments it, so the
     * first key is "10000" and the next is "10001".
     */
    public int y = 10000;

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
            // When initialized is already true, initSdk returns without calling c. A repeated
            // load() then neither builds a new view nor runs r.
            initSdk(a, s, h, c);
            } catch (Exception e) { DebugLogger.logException("J42AG0097E:", e); }
        }

    @Override public void show(final Activity a, final AdSlot s, final AdEventHandler h)
        {
        // insertionPoint is only set by displayAd (when the slot has a container) or by the load
        // callback. Until then show() only logs.
        try { if (insertionPoint != null)
            {
            final f_2.a_2 rb = new f_2.a_2();
            final f_2 r = new f_2(rb);
            {
            final Bundle b = new Bundle();
            b.putStringArray("allPlacements", null);
            // Post-increment gives each request from this instance a distinct key.
            b.putString("uniqueVungleRequestKey", "" + y ++);
            if (TextUtils.isEmpty(b.getString("uniqueVungleRequestKey", null)))
                b.putString("uniqueVungleRequestKey", java.util.UUID.randomUUID().toString());
            rb.a(com.vungle.mediation.VungleInterstitialAdapter.class, b);
            }
            r.a.a(a); //Context //

            // While suspended, no request is sent, house ads stay up and nothing is reported.
            if (!adsSuspended)
                {
                // House ads are removed before the request, so they never share the container with
                // the new banner.
                clearHouseAds();
                if (x != null)
                    {x.a(r);
                    // Reported only when x exists, so show() before displayAd has run sends and
                    // reports nothing.
                    h.report(a, "J42AG0266", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_REQUEST); // when the ad is requested //
                    }
                }
            }
            else
                DebugLogger.logException(new ThrottleException("J42AG0313E: Insertion point is null."));
            }
        catch (Exception e) { DebugLogger.logException("J42AG0317E:", e); }
        }

// --------------------- Interface LifecycleObserver ---------------------

    @q(b.p.e_2.a_2.ON_DESTROY)
    public void onDestroy ()
        {
        // References are dropped first, so any later show() takes the null insertion point branch.
        bannerView = null;
        insertionPoint = null;
        final j_2 j = r.u.r;
        j.d("removeObserver");
        j.a.o(this);
        if (x != null)
            {
            // i may be null. RemoteException is logged and swallowed so the lifecycle callback
            // always completes.
            final aq m = x.m;
            try {
                final io i = m.i;
                if (i != null) i.c();
                }
            catch (RemoteException e) { c.c.b.b.c.a_2.R2("#007 Could not call remote method.", e); }
            }
        }

    @q(b.p.e_2.a_2.ON_PAUSE)
    public void onPause ()
        {if (x != null)
            {
            // Same pattern as onDestroy, calling d() instead.
            final aq m = x.m;
            try {
                final io i = m.i;
                if (i != null) i.d();
                }
            catch (RemoteException e) { c.c.b.b.c.a_2.R2("#007 Could not call remote method.", e); }
            }
        }

    @q(b.p.e_2.a_2.ON_RESUME)
    public void onResume()
        {if (x != null)
            {
            // Same pattern as onDestroy, calling e() instead.
            final aq m = x.m;
            try {
                final io i = m.i;
                if (i != null) i.e();
                }
            catch (RemoteException e) { c.c.b.b.c.a_2.R2("#007 Could not call remote method.", e); }
            }
        }

// -------------------------- OTHER METHODS --------------------------

    public void displayAd(final Activity a, final AdSlot s, final AdEventHandler h, final Runnable r)
        { //SyncWithMainThread //
        // This touches views, so it only runs on the main thread. Otherwise it re-posts itself
        // after 100 ms and checks again.
        if (TaskUtil.isMainThread())
            {
            try {
                // With a null container, insertionPoint keeps its previous value.
                if (s.container != null)
                    {insertionPoint = s.container;
                    s.container.removeAllViews(); // FIRST clean container //
                    }
                final c.c.b.b.a.c_2 l = new c.c.b.b.a.c_2()
                    {
                    @Override public void d()
                        {h.report(a, "J42AG0220", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_VISIBLE, x.getResponseInfo());}

                    @Override public void e()
                        {
                        h.report(a, "J42AG0198", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_LOAD);
                        final i_2 na = x;
                        pendingAd = null;

                        // Uses the builder's own adSlot container, not s.container, and relies on
                        // it being non-null.
                        insertionPoint = J42Builder_AdGoogle.this.adSlot.container;

                        // Detaching the current children first means re-adding x never meets a
                        // view that already has a parent, and loads never stack banners.
                        insertionPoint.removeAllViews();
                        insertionPoint.addView(na);
                        }

                    @Override public void b()
                        {
                        h.report(a, "J42AG0231", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_CLOSED);
                        }

                    @Override public void c(final m i)
                        {
                        // On failure the house ad is shown, and a fresh plain request is retried
                        // after 30000 ms. This happens on every failure, so a persistent failure
                        // retries every 30 s. The retry uses whatever x holds when it runs.
                        h.reportError(a, "J42AG0186", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_LOAD_FAIL, i);

                        showHouseAd(a, s, h);
                        TaskUtil.runWithViewsHidden(a, 30000L, new Runnable() { //30000ms //
                            @Override public void run() { x.a(new f_2(new f_2.a_2())); }
                            });
                        }

                    @Override public void g()
                        {
                        h.report(a, "J42AG0242", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_OPENED);
                        }

                    @Override public void v()
                        {
                        h.report(a, "J42AG0209", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_CLICK_GOOG);
                        }
                    };
                // google //
                x = new i_2(a);
                // r runs only after x is fully configured. If any step throws, r is not run.
                x.setAdSize(s.bannerSize.admobSize);
                x.setAdUnitId(adUnitId);
                x.setAdListener(l);
                setAdView(x);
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

    public <T extends Activity & b.p.i_2>
    J42Builder_AdGoogle(final T a, final ConsentState s, final AdSlot s2)
        {super(a, s, s2);}

// ------------------ INNER CLASSES -----------------

    /**
     * The listener called by [MobileAds] eventually. The [InitResultRunnable] is scheduled to call the converter
     * after 500 milliseconds.
     */
    public class InitStatusListener
            implements c_2
        {
    // ------------------------ FIELDS ------------------------

        private final Activity a;
        private final AdSlot s;
        private final Converter<Void, Boolean> c;

        private final AdEventHandler h;
        private       boolean                  ready;

    // ------------------------ METHODS ------------------------

    // --------------------- Interface c_2 ---------------------

        @Override public void a(final b_2 initStatus)
            {
            // Reset on each callback so the result reflects only the latest status map.
            ready = false;
            // A null or empty map leaves ready false.
            final Map h = initStatus.a();
            if (h != null)
                {final Iterator i = h.entrySet().iterator();
                 a_2 c = null;
                 while (i.hasNext())
                    {c = (a_2) ((Map.Entry) i.next()).getValue();
                     if (c.a() == a_2.a_3.READY)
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
                 else {h.reportError(a, "J42AG0073", s, J42Builder_AdCommon.AdEventHandler.AdEvent.ON_AD_SDK_ERROR, "No ready adapters.");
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
        // create a listener.
        if (!initialized) // not initialized
            {
            final InitStatusListener l = new InitStatusListener(s, a, result, h);
            final fq f = fq.a();
            // Under f.b there are three cases: if init is in progress, l is queued; if it is done,
            // l is called at once with f.c(); otherwise init starts here.
            synchronized (f.b)
                {
                if (f.d)
                    fq.a().a.add(l);
                else if (f.e)
                    l.a(f.c());
                else
                    {
                    f.d = true;
                    fq.a().a.add(l);
                    // Thrown after l is queued; load() catches and logs it.
                    if (a == null)
                        throw new IllegalArgumentException("Context cannot be null.");
                    try {
                        // l10.b is created lazily, once, and reused.
                        if (l10.b == null)
                            l10.b = new l10();
                        l10.b.a(a, null);
                        f.d(a);
                        f.c_4.I2(new eq(f));
                        f.c_4.s2(new q10());
                        f.c_4.b();
                        f.c_4.o2(null, new c.c.b.b.f.b_2<>(null));
                        pr.a(a);
                        final hr<Boolean> initFlag = pr.c3;
                        // When the pr.c3 flag is false and f.b() does not end in "0", a message is
                        // logged and l is passed to bq posted on db0.b.
                        if (!pn.d.c.a(initFlag).booleanValue() && !f.b().endsWith("0"))
                            {
                            c.c.b.b.c.a_2.H2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            f.g = new cq(f);
                            db0.b.post(new bq(f, l));
                            }
                        }
                    catch (RemoteException e) { c.c.b.b.c.a_2.P2("MobileAdsSettingManager initialization failed", e); }
                    }
                }
            }
        }
    }
