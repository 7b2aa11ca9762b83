package com.facebook.ads;

/** Stand-in for Audience Network's settings (see AudienceNetworkAds): the test mode is kept. */
public class AdSettings {
    private static boolean testMode = false;

    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }
}
