package com.google.android.gms.ads.initialization;

/** Stand-in for Mobile Ads' initialisation listener (see com.google.android.gms.ads.MobileAds). */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
