/*
 * Handles the fatal debug crash button: logs the click as a user event, writes a breadcrumb to the
 * crash log, then throws a ThrottleException out of run().
 */
package app.activity.base;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.toolbar.HintView;

/**
 * Callback Listener for fatal debug crash button.
 */
public class FatalDebugCrash implements Runnable
{
    /**
     * Display state of the owning activity.
     */
    public final FullScreenActivity.DisplayState owner;

    /**
     * Constructor
     */
    public FatalDebugCrash (final FullScreenActivity.DisplayState owner)
        { this.owner = owner; }

    @Override
    public void run() {
        @SuppressWarnings("unused")
        final HintView hint = owner.menuConfig.fatalCrashItem;

        /* Log the click */
        final BaseActivity.ActivityDelegate delegate = owner.activity.delegate;
        final BaseActivity delegateActivity = delegate.activity;
        delegateActivity.eventCounter.logUserEvent(delegateActivity, delegate.appData, "CLK_DEBUG_CRASH_FATAL");

        /* Generate fatal crash */
        DebugLogger.logToCrashlytics("J42MO0424D: Debug crash test - fatal.");
        // Unlike DebugCrash, the exception is thrown rather than only logged, so it propagates to
        // whatever invoked run(); the breadcrumb is written first so it comes before the crash.
        throw new ThrottleException("J42MO0425D: Debug crash test - fatal.");
    }
}
