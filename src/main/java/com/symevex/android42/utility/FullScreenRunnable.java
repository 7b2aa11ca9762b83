/*
 * Carries the arguments for one full-screen change until it can run. setFullScreenDelayed builds
 * it and schedules it after a short delay. run moves the work onto the activity's UI thread
 * through an AnimationRunnable, which reads these final fields, toggles full screen and then fires
 * the callback.
 */
package com.symevex.android42.utility;

import android.app.Activity;
import android.view.View;

import app.runtime.Dispatcher;

public class FullScreenRunnable implements Runnable{
    public final Activity activity;
    public final boolean enabled;
    public final J42Utility_FullScreen.FullScreenType type;
    public final Dispatcher dispatcher;
    public final View[] views;
    public final Runnable callback;

    public FullScreenRunnable(
        Activity context,boolean state,J42Utility_FullScreen.FullScreenType type,Dispatcher dispatcher,View[] sourceViews,Runnable callback
    ){
        this.activity=context;
        this.enabled=state;
        this.type=type;
        this.dispatcher=dispatcher;
        this.views=sourceViews;
        this.callback=callback;
    }
    @Override public void run(){
        // System UI and view visibility must be changed on the UI thread. This requires a non-null
        // activity.
        activity.runOnUiThread(new AnimationRunnable(this));
    }
}
