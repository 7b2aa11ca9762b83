package app.activity.base;

import android.content.Intent;

import app.toolbar.HintView;
import app.util.AppUtils;

import com.symevex.android42.activity.J42Activity_OverlayPopup;

/**
 * Callback Listener for device info button.
 */
public class DeviceInfoLauncher implements Runnable
{
    /**
     * Display state of the owning activity.
     */
    public final FullScreenActivity.DisplayState owner;

    /**
     * Constructor
     */
    public DeviceInfoLauncher(final FullScreenActivity.DisplayState owner)
        { this.owner = owner; }

    @Override
    public void run() {
        @SuppressWarnings("unused")
        final HintView hint = owner.menuConfig.deviceInfoItem;

        /* Log the click */
        final BaseActivity.ActivityDelegate delegate = owner.activity.delegate;
        final BaseActivity delegateActivity = delegate.activity;
        delegateActivity.eventCounter.logUserEvent(delegateActivity, delegate.appData, "CLK_DEBUG_DEVICE_INFO");

        final FullScreenActivity activity = owner.activity;
        // The listener is kept in a local so the failure path can call onToggle(false, null).
        // DeviceInfo returns at once for false, so the null callback is never run.
        final DeviceInfo listener = new DeviceInfo(owner);

        /* Configure the overlay activity (which works like a pop-up dialog) */
        J42Activity_OverlayPopup.labelText = "J42MO0290";
        // These are static fields, so they must be set before the activity starts. They apply to
        // whichever popup is launched next. Width is 0.8 and height 0.25 of the screen.
        J42Activity_OverlayPopup.widthRatio = 80 / 100.0F;
        J42Activity_OverlayPopup.heightRatio = 25 / 100.0F;
        J42Activity_OverlayPopup.popupListener = listener;

        /* Invoke custom dialog-style activity */
        if (! AppUtils.startChooser(activity, new Intent(activity, J42Activity_OverlayPopup.class), "Device Info", 42, null)) {

            /* Activity could not be started */
            listener.onToggle(false, null);
        }
    }
}
