package com.adcolony.sdk;

import android.app.Activity;

/**
 * Stand-in for the AdColony SDK, which no registry serves: ad services are not rebuilt here.
 * Configuring succeeds; every banner request reports no fill.
 */
public class AdColony {
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        return true;
    }

    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize adSize) {
        // The no-fill arrives before this returns, while the AdColony SDK answers asynchronously.
        listener.onRequestNotFilled(new AdColonyZone(zoneId));
        return true;
    }
}
