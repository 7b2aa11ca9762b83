/*
 * Sets up one view's property animation toward its rest state and records the animator in a shared
 * array slot. run targets a rotation of rotationStep * rotationCount unless the direction is
 * STATIC, and returns alpha and scale to 1. It resets translation on each axis the owner has set,
 * applies the duration and the owner's listener, and stores the animator at index.
 */
package app.ui.dialog;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class RotationAnimationTask implements Runnable {

    public final ViewAnimator owner;
    public final View view;
    public final ViewAnimator.Direction direction;
    public final int rotationStep;
    public final int rotationCount;
    public final long duration;
    public final ViewPropertyAnimator[] animators;
    public final int index;

    @Override
    public void run() {
        // view.animate() returns the view's single ViewPropertyAnimator, so the later animate()
        // calls configure this same animator.
        ViewPropertyAnimator animator = view.animate();
        if (direction != ViewAnimator.Direction.STATIC) {
            // The target angle is the product: a step of 90 and a count of 4 give 360 degrees.
            view.animate().rotation(rotationStep * rotationCount);
        }
        view.animate().alpha(1);
        view.animate().scaleX(1);
        view.animate().scaleY(1);
        // Translation is reset only on an axis whose owner value is non-null.
        if (owner.translationX != null) {
            view.animate().translationX(0);
        }
        if (owner.translationY != null) {
            view.animate().translationY(0);
        }
        animator.setDuration(duration);

        ViewAnimator.AnimationListener listener = owner.listener;
        if (listener != null) {
            animator.setListener(listener);
            // The same listener object serves as both the animation listener and the update
            // listener.
            animator.setUpdateListener(owner.listener);
        }
        // The caller provides the array and the slot. index must lie within its bounds, or
        // ArrayIndexOutOfBoundsException is thrown after the animator has been configured.
        animators[index] = animator;
    }

    public RotationAnimationTask(ViewAnimator owner, View view, ViewAnimator.Direction direction, int rotationStep, int rotationCount, long duration, ViewPropertyAnimator[] animators, int index) {
        this.owner = owner;
        this.view = view;
        this.direction = direction;
        this.rotationStep = rotationStep;
        this.rotationCount = rotationCount;
        this.duration = duration;
        this.animators = animators;
        this.index = index;
    }
}
