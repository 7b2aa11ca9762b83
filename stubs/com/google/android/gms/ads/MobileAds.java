package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/**
 * Stand-in for Google Mobile Ads, of which no served version that resolves has the LoadAdError
 * API the app calls: ad services are not rebuilt here.
 * Initialisation completes at once with one adapter ready; every ad load reports no fill.
 */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Runs before initialize returns, unlike Mobile Ads, which calls back after its adapters
        // start.
        listener.onInitializationComplete(new InitializationStatus(
                Collections.singletonMap(MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY))));
    }
}
