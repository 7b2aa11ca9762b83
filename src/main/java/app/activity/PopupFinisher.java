/*
 * Closes an overlay popup when run. It moves onto the popup's UI thread, then finishes the popup
 * with a transition, clears the shared static popup listener, and sets fade-in and fly-out
 * animations.
 */
package app.activity;

import android.app.Activity;

import com.symevex.android42.activity.J42Activity_OverlayPopup;
import com.symevex.tools.applausemeter.R;

public class PopupFinisher implements Runnable {
    public final Activity activity;
    public final J42Activity_OverlayPopup popup;

    public PopupFinisher(J42Activity_OverlayPopup popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posting to the popup's UI thread lets this runnable be started from any thread, since
        // the finish and transition calls below act on the popup window.
        popup.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popup.getWindow().getDecorView();
                String labelText = J42Activity_OverlayPopup.labelText;
                popup.runDirect(new Runnable() {
                    @Override
                    public void run() {
                        popup.finishAfterTransition();
                        J42Activity_OverlayPopup.popupListener = null;
                        popup.overridePendingTransition(R.anim.j42anim_fade_in, R.anim.j42anim_fly_out);
                    }
                });
            }
        });
    }
}
