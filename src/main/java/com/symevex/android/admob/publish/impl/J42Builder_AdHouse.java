/*
 * Shows only house ads. load passes a converter to initHouse, which marks the builder initialized
 * and calls the converter at once with false. The converter ignores that flag and calls displayAd.
 * On the main thread, displayAd records the slot's container as adContainer, clears it, shows the
 * house ad and then runs the caller's Runnable. show has no body, so the house ad appears during
 * load and a later show call changes nothing.
 */
package com.symevex.android.admob.publish.impl;

import app.diagnostics.DebugLogger;

import android.app.Activity;

import app.ads.publish.AdSlot;
import app.ads.consent.ConsentState;
import app.util.TaskUtil;
import app.runtime.Converter;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class J42Builder_AdHouse extends J42Builder_AdCommon implements LifecycleObserver
    {
        @Override
        public void load(final Activity a, final AdSlot s, final AdEventHandler h, final Runnable r)
            {
                final Converter<Void, Boolean> c = new Converter<Void, Boolean>()
                {
                    @Override
                    public Void convert(final Boolean i)
                    {
                    // The Boolean is never read, so the false from initHouse still leads to
                    // displayAd.
                    displayAd(a, s, h, r);
                    return null;
                    }
                };
                initHouse(c);
            }

        @Override
        public void show(final Activity a, final AdSlot s, final AdEventHandler h)
    	    {
    	    }

    public void initHouse(final Converter<Void, Boolean> c)
        {
        if (!initialized)
            {
            initialized = true;
            }
        // Runs on every call, initialized or not, so each load redisplays the house ad.
        c.convert(false);
        }

// -------------------------- OTHER METHODS --------------------------

    //AdPanel
    public void displayAd(final Activity a, final AdSlot s, final AdEventHandler h, final Runnable r)
        { //SyncWithMainThread //
        if (TaskUtil.isMainThread())
            {
            try {
                if (s.container != null)
                    {adContainer = s.container;
                    s.container.removeAllViews(); // FIRST clean container //
                    }
                showHouseAd(a, s, h);
                r.run();
                }
            catch (Exception e) {DebugLogger.logException("J42DI0495E:", e);}
            }
        else
            TaskUtil.runWithViewsHidden(a, 100L, new Runnable()
                { //asynchronous runWithViewsHidden //
                // Off the main thread the call is queued with 100L and checks the thread again
                // when it runs.
                public void run() {displayAd(a, s, h, r);}
                });
        }

// --------------------------- CONSTRUCTORS ---------------------------

    public <T extends Activity & LifecycleOwner>
    J42Builder_AdHouse(final T activity, final ConsentState consentState, final AdSlot slot)
        {super(activity, consentState, slot);}
}
