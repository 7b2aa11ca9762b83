/*
 * Wraps view.invalidate() in a Runnable so a redraw request can be passed wherever a Runnable is
 * accepted.
 */
package app.util;

import android.view.View;

public class InvalidateRunnable implements Runnable {
    public final View view;

    public InvalidateRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
