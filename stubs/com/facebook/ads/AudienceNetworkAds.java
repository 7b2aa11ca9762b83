package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network, whose served SDK loads its code from a dex file at run
 * time, which this JVM host cannot run: ad services are not rebuilt here. Initialisation succeeds at once; every banner load reports no fill.
 */
public class AudienceNetworkAds {
    private static boolean initialized = false;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();
    }

    public static class InitSettingsBuilder {
        private InitListener initListener;

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public void initialize() {
            // Here the listener hears success before initialize returns, whereas the Audience
            // Network SDK initialises in the background.
            initialized = true;
            if (initListener != null) {
                initListener.onInitialized(new InitResult() {
                    @Override
                    public boolean isSuccess() {
                        return true;
                    }
                });
            }
        }
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }
}
