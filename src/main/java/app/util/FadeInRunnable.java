/*
 * A Runnable that fades a view in on the UI thread. It re-enables every view in the list, makes
 * the target visible, animates its alpha to 1 over the given duration, and then runs the optional
 * end action.
 */
package app.util;

import android.app.Activity;
import android.view.View;

import java.util.List;

public class FadeInRunnable implements Runnable {
    public final Activity activity;
    /**
     * A raw list whose elements are each cast to View when the task runs, so a non-View element
     * throws ClassCastException there.
     */
    public final List views;
    public final View target;
    public final long duration;
    public final Runnable endAction;

    public FadeInRunnable(Activity activity, List views, View target, long duration, Runnable endAction) {
        this.activity = activity;
        this.views = views;
        this.target = target;
        this.duration = duration;
        this.endAction = endAction;
    }

    @Override
    public void run() {

            // Posting to the UI thread lets this Runnable itself be run from any thread, because
            // view state and animations have to be touched on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (Object object : views) {
                        View view = (View)object;
                        view.setEnabled(true);
                    }
                    // The target is made VISIBLE before the animation starts, because a view left
                    // GONE would not show the alpha rising.
                    target.setVisibility(View.VISIBLE);
                    target.animate()
                            .alpha(1.0f)
                            .setDuration(duration)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // endAction may be null, in which case the fade simply ends.
                                    if (endAction != null)
                                        endAction.run();
                                }
                            })
                            .start();
                }
            });

    }
}
