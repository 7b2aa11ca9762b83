package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/** Stand-in for Vungle's banners (see Vungle): a load reports no fill, and none can play. */
public class Banners {
    public static void loadBanner(String placementId, AdConfig.AdSize adSize, LoadAdCallback callback) {
        callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize adSize) {
        return false;
    }

    public static VungleBanner getBanner(String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        return null;
    }
}
