/*
 * Handles the notched-screen button: logs the click as a user event, then reapplies full-screen
 * protection on the owning activity with the protection mode held in its display state.
 */
package app.activity.base;

import android.view.View;

import app.toolbar.HintView;

import com.symevex.android42.utility.J42Utility_FullScreen;

/**
 * Callback Listener for notched screen button.
 */
public class FullScreenNotched implements Runnable
{
    /**
     * Display state of the owning activity.
     */
    public final FullScreenActivity.DisplayState owner;

    /**
     * Constructor
     */
    public FullScreenNotched(final FullScreenActivity.DisplayState owner)
        { this.owner = owner; }

    @Override
    public void run() {
        @SuppressWarnings("unused")
        final HintView hint = owner.menuConfig.notchedItem;
        // Read from the shared display state at click time, so the mode set there when the button
        // is tapped is the one applied.
        final J42Utility_FullScreen.ProtectMode protectMode = owner.protectMode;
        // An empty array passes no views to setFullScreenProtection along with the mode.
        final View[] views = new View[0];

        /* Log the click */
        final BaseActivity.ActivityDelegate delegate = owner.activity.delegate;
        final BaseActivity delegateActivity = delegate.activity;
        delegateActivity.eventCounter.logUserEvent(delegateActivity, delegate.appData, "CLK_FULL_SCREEN_NOTCHED");

        /* Use alternate protection mode */
        owner.activity.setFullScreenProtection(protectMode, views);
    }
}
