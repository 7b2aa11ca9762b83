package com.vungle.warren;

/** Stand-in for Vungle's settings (see Vungle): holds nothing. */
public class VungleSettings {
    public static class Builder {
        public VungleSettings build() {
            return new VungleSettings();
        }
    }
}
