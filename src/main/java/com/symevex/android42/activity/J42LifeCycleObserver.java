package com.symevex.android42.activity;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;

import app.runtime.ThrottleException;
import app.util.FullScreenObserver;
import app.util.TaskUtil;

import app.diagnostics.DebugLogger;

import com.symevex.android42.utility.J42Utility_FullScreen;

/**
 * This lifecycle observer forwards the activity's lifecycle events to a LifecycleDelegate.
 *
 * @param <T> activity type
 */
public abstract class J42LifeCycleObserver<T extends Activity&LifecycleOwner> implements LifecycleObserver {
    /**
     * The activity is held for the whole lifetime of the observer.
     */
    public final T activity;
    public LifecycleDelegate<T> delegate;

    public J42LifeCycleObserver(final T activity) {
        this.activity = activity;
        // A J42Utility_FullScreen forwards the events to a FullScreenObserver; other subclasses
        // have no delegate.
        if (this instanceof J42Utility_FullScreen) {
            J42Utility_FullScreen screen = (J42Utility_FullScreen) this;
            // The delegate must be set before registration runs, because onCreate calls it.
            delegate = new FullScreenObserver(screen);
        }

        // Register this observer after a short delay
            TaskUtil.runWithViewsHidden(activity, 500, new Runnable() {
                @Override
                public void run() {
                    // This is deferred 500 ms through TaskUtil.runWithViewsHidden, on the UI thread, so registration
                    // happens only after the constructor has returned.
                    activity.getLifecycle().addObserver(J42LifeCycleObserver.this);
                }
            });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Removal and delegate.onDestroy share one try. If removal throws, delegate.onDestroy is
        // skipped and the error is logged.
        try {
            LifecycleRegistry registry = (LifecycleRegistry)activity.getLifecycle();
            registry.removeObserver(this);
            delegate.onDestroy();
        }
        catch (Exception e) {
            DebugLogger.logException(new ThrottleException("J42LO0047E:" + e.getMessage(),e));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // Unlike the other events, an exception from onAttach is not caught here.
        if (delegate != null) delegate.onAttach(activity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        try {
            // Exceptions from the delegate are logged as a ThrottleException and not rethrown.
            delegate.onPause();
        }
        catch (Exception e) {
            DebugLogger.logException(new ThrottleException("J42LO0055E:" + e.getMessage(),e));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        try {
            delegate.onResume();
        }
        catch (Exception e) {
            DebugLogger.logException(new ThrottleException("J42LO0064E:" + e.getMessage(),e));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        try {
            delegate.onStart();
        }
        catch (Exception e) {
            DebugLogger.logException(new ThrottleException("J42LO0073E:" + e.getMessage(),e));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        try {
            delegate.onStop();
        }
        catch (Exception e) {
            DebugLogger.logException(new ThrottleException("J42LO0082E:" + e.getMessage(),e));
        }
    }

    /**
     * Receives the lifecycle events of an activity.
     */
    public interface LifecycleDelegate<T extends Activity&LifecycleOwner>
    {
        /**
         * Called when the activity is created.
         */
        void onAttach(T activity);

        /**
         * Called when the activity is destroyed.
         */
        void onDestroy();

        /**
         * Called when the activity is paused.
         */
        void onPause();

        /**
         * Called when the activity is resumed.
         */
        void onResume();

        /**
         * Called when the activity is started.
         */
        void onStart();

        /**
         * Called when the activity is stopped.
         */
        void onStop();
    }
}
