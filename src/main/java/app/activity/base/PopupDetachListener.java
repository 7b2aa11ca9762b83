/*
 * Ties a Runnable to a view's window lifetime, so cleanup follows the view's detach rather than a
 * separate dismiss callback. The host activity is held next to the action.
 */
package app.activity.base;

import android.view.View;

/**
 * Runs the action when the view is detached from its window, for example when the dialog that
 * holds it closes. Attaching does nothing.
 */
public class PopupDetachListener implements View.OnAttachStateChangeListener {
    public final FullScreenActivity host;
    public final Runnable detachAction;

    public PopupDetachListener(FullScreenActivity parent, Runnable action) {
        host = parent;
        detachAction = action;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Runs on every detach, so a view that is attached and detached again runs the action
        // again.
        detachAction.run();
    }
}
