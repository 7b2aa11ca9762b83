/*
 * Runs the stored action each time the view it is registered on attaches to a window, which can
 * happen more than once; detaching does nothing.
 */
package app.activity.base;

import android.view.View;

public class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final FullScreenActivity host;
    public final Runnable attachAction;

    public ViewAttachListener(FullScreenActivity parent, Runnable action) {
        host = parent;
        attachAction = action;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        attachAction.run();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
