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

/**
 * Creates a 320x50 banner publisher for the container. Any exception during creation is logged
 * under its tag and does not leave run.
 */
public class BannerLoader implements Runnable {
    public final Activity activity;
    public final J42ApplicationMain_DATA data;
    public final ViewGroup container;
    public final Runnable callback;

    public BannerLoader(Activity activity2, J42ApplicationMain_DATA j42App, ViewGroup viewGroup, Runnable runnable) {
        this.activity = activity2;
        this.data = j42App;
        this.container = viewGroup;
        this.callback = runnable;
    }

    @Override
    public void run() {
        try {
            J42Publisher_Helper j42Publisher_Helper = new J42Publisher_Helper(this.activity, 0, AdConfigBase.BannerSize.BANNER_320_50, this.data);
            final ViewGroup viewGroup = this.container;
            new BannerPublisher(j42Publisher_Helper, viewGroup, new LoadOwner());
        } catch (Exception e) {
            DebugLogger.logException("J42AM0174E:", e);
        }
    }

    /** Receives the created publisher and schedules the banner refresh. */
    public class LoadOwner implements Converter {
        public final BannerLoader loader = BannerLoader.this;

        /**
         * Receives the created publisher. The refresh is wrapped in a PublishTask and handed to
         * TaskUtil with 100L, so it does not run inside convert.
         */
        @Override
        public Object convert(Object bannerPublisher) {
            BannerPublisher bannerPublisher2 = (BannerPublisher) bannerPublisher;
            Activity host = BannerLoader.this.activity;
            BannerLoadTask bannerPublisher3 = new BannerLoadTask(this, bannerPublisher2);
            // A null publisher throws here, after the task object is built but before anything is
            // scheduled.
            Objects.requireNonNull(bannerPublisher2);
            TaskUtil.runWithViewsHidden(host, 100L, new PublishTask(bannerPublisher2, host, bannerPublisher3));
            return null;
        }
    }
}
