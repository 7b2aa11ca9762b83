package com.vungle.warren;

import android.view.View;

/** Stand-in for a Vungle native ad (see Vungle); the stand-in never makes one. */
public interface VungleNativeAd {
    View renderNativeView();
}
