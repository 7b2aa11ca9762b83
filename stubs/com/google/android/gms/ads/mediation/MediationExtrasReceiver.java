package com.google.android.gms.ads.mediation;

/** Stand-in for the Mobile Ads mediation marker (see com.google.android.gms.ads.MobileAds). */
public interface MediationExtrasReceiver {
}
