package com.vungle.warren;

import android.content.Context;
import android.widget.RelativeLayout;

/** Stand-in for a Vungle banner view (see Vungle); the stand-in never makes one. */
public class VungleBanner extends RelativeLayout {
    public VungleBanner(Context context) {
        super(context);
    }
}
