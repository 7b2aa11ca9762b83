/*
 * Animates in two phases. animateViews first sets each view to the configured start values on the
 * calling thread. It then posts one RotationAnimationTask per view to the UI thread, which
 * receives the returned array and the view's index. The optional AnimationListener gets its owner
 * and mode from the constructor, and through onAnimationEnd it calls
 * BaseSplashActivity.scheduleStart each time a view's animation finishes.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.activity.base.BaseSplashActivity;
import app.activity.base.BaseSplashActivity.AnimationEndHandler;

import java.util.Random;

/**
 * Sets a start state on views and then animates them back to rest. A null property means that
 * property is left as it is.
 */
public class ViewAnimator {

    public final Activity activity;
    public final Float alpha;
    public final Float scaleX;
    public final Float scaleY;
    public final Float translationX;
    public final Float translationY;
    /**
     * Shared by every call; assigning a seeded Random makes the RANDOM directions repeatable.
     */
    public Random random = new Random();
    public final AnimationListener listener;

    /**
     * A listener keeps only the owner and mode of the last animator built with it.
     */
    public ViewAnimator(Activity activity, int mode, Float alpha, Float scaleX, Float scaleY, Float translationX, Float translationY, AnimationListener listener) {
        this.activity = activity;
        this.alpha = alpha;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
        this.listener = listener;
        if (listener != null) {
            listener.owner = this;
            listener.mode = mode;
        }
    }

    /**
     * rotationStep and duration go unchanged to each view's RotationAnimationTask, together with
     * that view's rotationCount of -1, 0 or 1.
     */
    public ViewPropertyAnimator[] animateViews(int rotationStep, Direction direction, long duration, View... views) {
        // Same length as views; a slot is filled only after its task has run on the UI thread.
        ViewPropertyAnimator[] animators = new ViewPropertyAnimator[views.length];
        random.nextInt(10);
        // The direction is drawn again for each view, so RANDOM can turn neighbouring views in
        // opposite directions within one call.
        for (int i = 0; i != views.length; i++) {
            int rotationCount = 0;
            // CW gives 1 and CCW gives -1. RANDOM picks either with equal odds, since 0 to 4 is 5
            // out of 10 values. STATIC keeps 0 and skips rotation.
            switch (direction) {
                case CW: {
                    rotationCount = 1;
                    break;
                }
                case CCW:{
                    rotationCount = -1;
                    break;
                }
                case RANDOM: {
                    rotationCount = random.nextInt(10) < 5 ? 1 : -1;
                    break;
                }
            }
            // Null views are skipped, and their slots in the returned array stay null.
            if (views[i] != null) {
                // Removes any view Animation still attached before the start values are set.
                views[i].clearAnimation();
                // Each property is set on its own: with alpha 0 and the rest null, views start
                // invisible and keep their scale and position.
                if (alpha != null) {
                    views[i].setAlpha(alpha);
                }
                if (scaleX != null) {
                    views[i].setScaleX(scaleX);
                }
                if (scaleY != null) {
                    views[i].setScaleY(scaleY);
                }
                if (translationX != null) {
                    views[i].setTranslationX(translationX);
                }
                if (translationY != null) {
                    views[i].setTranslationY(translationY);
                }
                // Runs at once when called on the UI thread. From any other thread it is posted,
                // so the animators array fills in later.
                activity.runOnUiThread(new RotationAnimationTask(this, views[i], direction, rotationStep, rotationCount, duration, animators, i));
            }
        }
        return animators;
    }

    /**
     * STATIC animates without rotating.
     */
    public static enum Direction {
        CW,
        CCW,
        RANDOM,
        STATIC
    }


    /**
     * Subclasses must also be AnimationEndHandler, or onAnimationEnd throws ClassCastException. It
     * runs once for each animated view.
     */
    public static abstract class AnimationListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        public ViewAnimator owner;
        public int mode;

        @Override
        public void onAnimationEnd(Animator animation) {
            BaseSplashActivity.scheduleStart(((AnimationEndHandler) this).activity);
        }

        /**
         * Start, cancel, repeat and update do nothing here; subclasses may override any of them.
         */
        public void onAnimationStart(Animator animation) {
        }

        public void onAnimationCancel(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }


        public void onAnimationUpdate(ValueAnimator animation) {
        }

    }

}
