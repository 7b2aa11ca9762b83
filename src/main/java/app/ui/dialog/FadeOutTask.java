package app.ui.dialog;

import android.view.View;

/**
 * Animates to opaque, unscaled, original X and 360 degrees. The owner argument is ignored.
 */
public class FadeOutTask implements Runnable {

    public final View view;
    public final long duration;

    @Override
    public void run() {
        view.animate()
                .alpha(1) // Fade to fully opaque
                .scaleX(1) // Restore horizontal scale
                .scaleY(1) // Restore vertical scale
                .rotation(360) // Rotate to a full turn
                .translationX(0) // Move back to the original X position
                .setDuration(duration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                })
                .start();
    }

    public FadeOutTask(ViewAnimator owner,View view, long duration) {
        this.view = view;
        this.duration = duration;
    }
}
