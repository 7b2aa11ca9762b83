package com.google.android.gms.ads.initialization;

/** Stand-in for one adapter's status in Mobile Ads (see com.google.android.gms.ads.MobileAds). */
public class AdapterStatus {
    public enum State {
        NOT_READY,
        READY
    }

    private final State state;

    public AdapterStatus(State state) {
        this.state = state;
    }

    public State getInitializationState() {
        return state;
    }
}
