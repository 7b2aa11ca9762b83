package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for an AdColony banner view (see AdColony); the stand-in never makes one. */
public class AdColonyAdView extends FrameLayout {
    public AdColonyAdView(Context context) {
        super(context);
    }

    public boolean destroy() {
        return true;
    }
}
