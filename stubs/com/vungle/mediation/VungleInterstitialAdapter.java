package com.vungle.mediation;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the Vungle mediation adapter of Mobile Ads, which no registry serves: the code only
 * names its class to key a request's network extras.
 */
public class VungleInterstitialAdapter implements MediationExtrasReceiver {
}
