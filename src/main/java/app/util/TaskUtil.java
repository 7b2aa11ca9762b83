/*
 * Thread helpers built on background threads, the UI thread and java.util.Timer. runDelayed sleeps
 * on a new daemon thread and then runs a task. runWithViewsHidden hides views on the main thread,
 * waits through runDelayed, and goes back to the UI thread to show them again and run an action.
 * scheduleTask gives each call its own Timer. Failures are logged through DebugLogger with caller
 * information instead of being thrown.
 */
package app.util;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.diagnostics.DebugLogger;
import app.runtime.CallerInfo;
import app.runtime.ThrottleException;

import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TaskUtil {

    static {
        new HashMap<>();
    }

    /**
     * Example: with delay 0 or less the runnable starts at once on the new thread. An interrupt
     * cuts the sleep short, and the runnable still runs.
     */
    public static Thread runDelayed(long delay, Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                if (delay > 0L) {
                    Random random = MathUtils.random;
                    try {
                        Thread.sleep(delay);
                    } catch (Exception exception) {
                    }
                }
                try {
                    if (runnable != null)
                        runnable.run();
                } catch (Exception exception) {
                    DebugLogger.logException("J42UT0085E:", exception);
                }
            }
        });
        // Daemon, so a pending delay does not keep the process alive. The thread is returned so
        // the caller can interrupt or join it.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * Views are made INVISIBLE now and VISIBLE again after the delay, immediately before action
     * runs.
     */
    public static void runWithViewsHidden(Activity activity, long delay, Runnable action, View... views) {
        String stackTrace = new CallerInfo(2).toString();
        if (activity != null) {
            if (isMainThread()) {
                if (views != null)
                    for (View view : views) {
                        // INVISIBLE keeps the views' layout space.
                        view.setVisibility(View.INVISIBLE);
                    }
                runDelayed(delay, new Runnable() {
                    public void run() {
                        // If the activity is destroyed by the time the delay ends, the views stay
                        // hidden and the action is skipped.
                        if (!activity.isDestroyed())
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        if (views != null) {
                                            for (View object : views) {
                                                object.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        if (action != null)
                                            action.run();
                                    } catch (Exception exception) {
                                        // The caller trace captured at entry is attached, so a
                                        // failing action can be traced back to the code that
                                        // requested it.
                                        DebugLogger.logException(new ThrottleException(new StringBuilder("J42UT0115E:").append(stackTrace).toString(), exception));
                                    }
                                }
                            });
                    }
                });
            } else {
                // Called off the main thread, the whole call is reposted unchanged to the UI
                // thread, because visibility must be changed there.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        TaskUtil.runWithViewsHidden(activity, delay, action, views);
                    }
                });
            }
        } else {
            // With a null activity, nothing is hidden or run; only an error is logged.
            DebugLogger.logException(new ThrottleException("J42UT0156E:" + stackTrace));
        }
    }

    public static boolean isMainThread() {
        // True only on the thread that owns the main Looper.
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

    /**
     * Each call creates its own daemon Timer named "file:line" after the caller, cancelled once
     * the task has run. A negative delay makes schedule throw, and that is logged.
     */
    public static void scheduleTask(long delay, final Runnable task) {
        CallerInfo callerInfo = new CallerInfo(2);
        String str = callerInfo.fileName + ":" + callerInfo.lineNumber;
        try {
            final Timer timer = new Timer(str, true);
            TimerTask timerTask = new TimerTask() {
                public void run() {
                    task.run();
                    // Cancelling after the single run lets the timer's own thread end.
                    timer.cancel();
                }
            };
            timer.schedule(timerTask, delay);
        } catch (Exception exception) {
            DebugLogger.logException(new ThrottleException("J42UT0068E:" + str, exception));
        }
    }
}
