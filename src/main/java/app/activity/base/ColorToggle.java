package app.activity.base;

import app.toolbar.HintView;

/**
 * Callback listener for color toggle button.
 */
public class ColorToggle implements Runnable
{
    /**
     * Display state of the owning activity.
     */
    public final FullScreenActivity.DisplayState owner;

    /**
     * Constructor
     */
    public ColorToggle(final FullScreenActivity.DisplayState owner)
        { this.owner = owner; }

    @Override
    public void run() {
        // Unlike the other debug buttons, this hint is used: it is passed to animateHint.
        final HintView colorHint = owner.menuConfig.colorItem;

        /* Invoke analytics */
        final BaseActivity.ActivityDelegate delegate = owner.activity.delegate;
        final BaseActivity delegateActivity = delegate.activity;
        // The click is logged before the color refresh is scheduled.
        delegateActivity.eventCounter.logUserEvent(delegateActivity, delegate.appData, "CLK_COLOR");

        /* Refresh the screen colors */
        owner.activity.animateHint(colorHint, true);
    }
}
