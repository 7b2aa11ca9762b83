package app.activity.base;

import app.diagnostics.DebugLogger;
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
        final HintView hint = owner.debugHints.debugCrashHint;

        /* Log the click */
        final BaseActivity.ActivityDelegate delegate = owner.activity.activityDelegate;
        final BaseActivity delegateActivity = delegate.activity;
        // The click is logged before the test exception is reported.
        delegateActivity.analytics.logEvent(delegateActivity, delegate.tag, "CLK_DEBUG_CRASH");

        /* Report a non-fatal test exception */
        DebugLogger.logToCrashlytics("J42MO0418D: Debug crash test.");
        // The exception is built and handed to report() but not thrown, so run() returns normally.
        DebugLogger.logException(new f.a.e_2("J42MO0419D: Debug crash test."));
    }
}
