/*
 * A Runnable that fades a view out on the UI thread. It first disables every view in the list,
 * animates the target's alpha to 0 over the given duration, and then runs the optional end action
 * before setting the target to GONE.
 */
package app.util;

import android.app.Activity;
import android.view.View;

import java.util.List;

public class FadeOutRunnable implements Runnable {
    public final Activity activity;
    /**
     * A raw list whose elements are each cast to View when the task runs, so a non-View element
     * throws ClassCastException there.
     */
    public final List views;
    public final View target;
    public final long duration;
    public final Runnable endAction;

    public FadeOutRunnable(Activity activity, List views, View target, long duration, Runnable endAction) {
        this.activity = activity;
        this.views = views;
        this.target = target;
        this.duration = duration;
        this.endAction = endAction;
    }

    @Override
    public void run() {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (Object object : views) {
                        View view = (View)object;
                        // The views are disabled before the fade starts, so they cannot be used
                        // while the target disappears.
                        view.setEnabled(false);
                    }
                    target.animate()
                            .alpha(0.0f)
                            .setDuration(duration)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    if (endAction != null)
                                        endAction.run();
                                    // This runs after endAction, so the end action still sees the
                                    // target laid out, only at alpha 0.
                                    target.setVisibility(View.GONE);
                                }
                            })
                            .start();
                }
            });

    }
}
