package app.activity.base;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.toolbar.HintView;

/**
 * Callback Listener for debug crash button.
 */
public class DebugCrash implements Runnable
{
    /**
     * Display state of the owning activity.
     */
    public final FullScreenActivity.DisplayState owner;

    /**
     * Constructor
     */
    public DebugCrash (final FullScreenActivity.DisplayState owner)
        { this.owner = owner; }

    @Override
    public void run() {
        @SuppressWarnings("unused")
        final HintView hint = owner.menuConfig.crashItem;

        /* Log the click */
        final BaseActivity.ActivityDelegate delegate = owner.activity.delegate;
        final BaseActivity delegateActivity = delegate.activity;
        // The click is logged before the test exception is reported.
        delegateActivity.eventCounter.logUserEvent(delegateActivity, delegate.appData, "CLK_DEBUG_CRASH");

        /* Report a non-fatal test exception */
        DebugLogger.logToCrashlytics("J42MO0418D: Debug crash test.");
        // The exception is built and handed to logException but not thrown, so run() returns normally.
        DebugLogger.logException(new ThrottleException("J42MO0419D: Debug crash test."));
    }
}
