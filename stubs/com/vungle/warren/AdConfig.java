package com.vungle.warren;

/** Stand-in for a Vungle ad configuration (see Vungle): size and sound are kept. */
public class AdConfig {
    public enum AdSize {
        BANNER,
        BANNER_LEADERBOARD,
        VUNGLE_MREC
    }

    private AdSize adSize = null;
    private boolean muted = false;

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
