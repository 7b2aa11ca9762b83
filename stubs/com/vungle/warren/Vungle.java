package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

/**
 * Stand-in for the Vungle SDK, which no registry serves: ad services are not rebuilt here.
 * Initialisation succeeds at once; every ad load reports no fill and no native ad is given.
 */
public class Vungle {
    private static boolean initialized = false;
    private static Consent consent = null;
    private static String consentMessageVersion = null;

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    public static void init(String appId, Context context, InitCallback callback, VungleSettings settings) {
        initialized = true;
        callback.onSuccess();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
    }

    public static VungleNativeAd getNativeAd(String placementId, AdConfig adConfig, PlayAdCallback callback) {
        return null;
    }

    public static void updateConsentStatus(Consent consent, String consentMessageVersion) {
        Vungle.consent = consent;
        Vungle.consentMessageVersion = consentMessageVersion;
    }
}
