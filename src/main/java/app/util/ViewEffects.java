/*
 * Plays a press animation on views, scaling to 85 percent and back before an optional action,
 * always from the main thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ViewEffects {
    static {
        DeviceUtils.getSystemScreenSize();
        DeviceUtils.getSystemScreenSize();
        DeviceUtils.getSystemScreenSize();
        DeviceUtils.getSystemScreenSize();
    }

    /**
     * Each half lasts 75 ms, so a click takes 150 ms in total.
     */
    public static void animateClick(final View view) {
        animateScale(view, true, 75L, null);
    }

    public static void animateClickThen(final View view, final Runnable action) {
        animateScale(view, true, 75L, action);
    }

    public static void animateScale(final View view, final boolean visible, final long duration,
                                    final Runnable callback) {
        // Calls from other threads are posted to the main looper and rerun there, since view
        // animation must run on the UI thread.
        if (TaskUtil.isMainThread()) {
            // With a null view the callback runs at once with no animation.
            if (view != null) {
                // visible sets clickability and alpha together: false leaves the view unclickable
                // at 45 percent opacity.
                view.setClickable(visible);
                view.setAlpha(visible ? 1.00f : 0.45f);
                view.animate()
                        .scaleY(0.85f)
                        .scaleX(0.85f)
                        .setStartDelay(0)
                        .setDuration(duration)
                        .withEndAction(new Runnable() {
                            // Scaling back starts when the shrink ends and carries the callback,
                            // which may be null.
                            public void run() {
                                view.animate()
                                        .scaleY(1.0f)
                                        .scaleX(1.0f)
                                        .setStartDelay(0)
                                        .setDuration(duration)
                                        .withEndAction(callback)
                                        .start();
                            }
                        })
                        .start();
            } else if (callback != null)
                callback.run();
        } else
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    animateScale(view, visible, duration, callback);
                }
            });
    }
}
