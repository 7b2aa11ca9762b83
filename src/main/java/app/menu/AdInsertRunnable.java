/*
 * Finds the ad insertion container in the main activity's root view, then passes
 * TaskUtil.runWithViewsHidden the activity, a value of 100L and a BannerLoader built from the
 * activity, its app data, that container and a callback. run reads every input from the AdCallback
 * owner at call time, so the owner's activity must already have its view holder and app data in
 * place.
 */
package app.menu;

import android.view.ViewGroup;

import app.util.TaskUtil;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.tools.applausemeter.ActivityMain;
import com.symevex.tools.applausemeter.R;

import java.util.Objects;

public class AdInsertRunnable implements Runnable {
    public final ActivityMain.AdCallback owner;

    public AdInsertRunnable(ActivityMain.AdCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewGroup adContainer =  (ViewGroup) owner.activity.viewHolder.root.findViewById(R.id.appAdInsertionPoint);
        final ActivityMain activity = owner.activity;
        Objects.requireNonNull(activity);
        J42ApplicationMain_DATA appData = owner.activity.appData;
        // The callback handed to BannerLoader has an empty body, so nothing runs when BannerLoader
        // invokes it.
        Runnable action = new Runnable() {
            @Override
            public void run() {
            }
        };
        TaskUtil.runWithViewsHidden(activity, 100L, new BannerLoader(activity, appData, adContainer, action));
    }
}
