/*
 * Returns the caller's map, not SDK-gathered states.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

/** Stand-in for Mobile Ads' initialisation status (see com.google.android.gms.ads.MobileAds). */
public class InitializationStatus {
    private final Map<String, AdapterStatus> adapterStatusMap;

    public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) {
        this.adapterStatusMap = adapterStatusMap;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return adapterStatusMap;
    }
}
