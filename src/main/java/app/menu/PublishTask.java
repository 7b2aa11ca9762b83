/*
 * A Runnable wrapper: run only calls the wrapped task, and the publisher and activity are kept
 * next to it without being read by run.
 */
package app.menu;

import android.app.Activity;

/**
 * Runs the banner refresh task of a publisher in its host activity; scheduled by
 * BannerLoader.LoadOwner so that the refresh does not run inside convert.
 */
public class PublishTask implements Runnable {
    public final BannerPublisher publisher;
    public final Activity activity;
    public final Runnable task;

    public PublishTask(BannerPublisher publisher, Activity activity, Runnable task) {
        this.publisher = publisher;
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        this.task.run();
    }
}
