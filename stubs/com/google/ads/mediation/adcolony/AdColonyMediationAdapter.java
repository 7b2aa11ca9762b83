package com.google.ads.mediation.adcolony;

import com.adcolony.sdk.AdColonyAppOptions;

/**
 * Stand-in for the AdColony mediation adapter of Mobile Ads, which no registry serves: it holds
 * the one AdColonyAppOptions that consent settings are written to.
 */
public class AdColonyMediationAdapter {
    private static final AdColonyAppOptions APP_OPTIONS = new AdColonyAppOptions();

    public static AdColonyAppOptions getAppOptions() {
        return APP_OPTIONS;
    }
}
