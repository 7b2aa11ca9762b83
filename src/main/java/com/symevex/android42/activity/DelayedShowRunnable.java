/*
 * Passed by ShowRunnable to the popup listener as onComplete. When run, and only while a listener
 * is still set, it schedules a PopupFinisher for the popup 25 ms later.
 */
package com.symevex.android42.activity;

import app.activity.PopupFinisher;
import app.util.TaskUtil;

public class DelayedShowRunnable implements Runnable {
    public final ShowRunnable showRunnable;

    @Override
    public void run() {
        if (J42Activity_OverlayPopup.popupListener != null) {
            // Schedule the popup to finish
            TaskUtil.runDelayed(25, new PopupFinisher(showRunnable.popup,showRunnable.activity));
        }
    }

    public DelayedShowRunnable(ShowRunnable showRunnable) {
        this.showRunnable = showRunnable;
    }
}
