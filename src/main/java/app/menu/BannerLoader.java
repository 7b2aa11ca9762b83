/*
 * Builds a banner ad for an activity and schedules its refresh. run creates a publisher helper
 * from the activity and app data, then a BannerPublisher over the container with a new LoadOwner.
 * When LoadOwner.convert receives the created publisher, it wraps a BannerLoadTask in a
 * PublishTask and hands that to TaskUtil with 100L. That task refreshes the ad and then runs the
 * loader's callback, which it reaches through LoadOwner.loader.
 */
package app.menu;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.publish.AdConfigBase;
import app.diagnostics.DebugLogger;
import app.runtime.Converter;
import app.util.TaskUtil;

import com.symevex.android.admob.publish.J42Publisher_Helper;
import com.symevex.android42.application.J42ApplicationMain_DATA;

import java.util.Objects;

public class BannerLoader implements Runnable {
    public final Activity activity;
    public final J42ApplicationMain_DATA data;
    public final ViewGroup container;
    public final Runnable callback;

    public BannerLoader(Activity activity, J42ApplicationMain_DATA data, ViewGroup container, Runnable callback) {
        this.activity = activity;
        this.data = data;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            J42Publisher_Helper j42Publisher_Helper = new J42Publisher_Helper(this.activity, 0, AdConfigBase.BannerSize.BANNER_320_50, this.data);
            new BannerPublisher(j42Publisher_Helper, this.container, new LoadOwner());
        } catch (Exception e) {
            DebugLogger.logException("J42AM0174E:", e);
        }
    }

    /** Receives the created publisher and schedules the banner refresh. */
    public class LoadOwner implements Converter {
        /**
         * Gives BannerLoadTask a path back to this loader's activity and callback.
         */
        public final BannerLoader loader = BannerLoader.this;

        @Override
        public Object convert(Object created) {
            BannerPublisher publisher = (BannerPublisher) created;
            Activity host = BannerLoader.this.activity;
            BannerLoadTask refreshTask = new BannerLoadTask(this, publisher);
            // Throws on a null publisher before anything is scheduled.
            Objects.requireNonNull(publisher);
            TaskUtil.runWithViewsHidden(host, 100L, new PublishTask(publisher, host, refreshTask));
            return null;
        }
    }
}
