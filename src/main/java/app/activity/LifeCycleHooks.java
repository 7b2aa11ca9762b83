package app.activity;

import android.app.Activity;

import com.symevex.android42.activity.J42LifeCycleObserver;

/**
 * Lifecycle hooks that do nothing.
 */
@SuppressWarnings("unused")
public final class LifeCycleHooks {
    /**
     * No-op.
     *
     * @param lifecycleDelegate  the delegate
     * @param activity           the activity
     */
    public static void attachActivity(J42LifeCycleObserver.LifecycleDelegate lifecycleDelegate, Activity activity) {}

    /**
     * No-op.
     *
     * @param lifecycleDelegate  the delegate
     */
    public static void startObserving(J42LifeCycleObserver.LifecycleDelegate lifecycleDelegate) { }

    /**
     * No-op.
     *
     * @param lifecycleDelegate  the delegate
     */
    public static void stopObserving(J42LifeCycleObserver.LifecycleDelegate lifecycleDelegate) { }
}
