package com.symevex.android42.activity;

import android.app.Activity;

public class ShowRunnable implements Runnable {
    public final J42Activity_OverlayPopup popup;
    public final Activity activity;

    /**
     * The static listener is checked again when this runs, because it may have been cleared after
     * scheduling.
     */
    @Override
    public void run() {
        // Sent the first event that activates the popup
        if (J42Activity_OverlayPopup.popupListener != null) {
            // Send the second event that initializes the popup
            J42Activity_OverlayPopup.popupListener.onToggle(true,new DelayedShowRunnable(this));
        }
    }

    public ShowRunnable(J42Activity_OverlayPopup popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }
}
