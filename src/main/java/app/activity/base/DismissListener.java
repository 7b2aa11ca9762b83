package app.activity.base;

import android.content.DialogInterface;

import app.ui.dialog.DialogBuilder;

//* Dismisses the dialog it was created for
public class DismissListener extends DialogBuilder.DialogCallback {
    public final FullScreenActivity host;
    public final DialogBuilder dialog;

    public DismissListener(FullScreenActivity parent, DialogBuilder ref) {
        host = parent;
        dialog = ref;
    }

    /**
     * Closes the dialog given at construction and ignores the handler argument and the reason, so
     * every dismiss path ends the same way.
     */
    @Override
    public void onDismiss(DialogBuilder handler, DialogInterface msg,
            DismissReason state) {
        dialog.dismissCurrent();
    }

    /**
     * Called when back leaves the splash. The splash opens no dialog through a DismissListener,
     * so there is nothing to close.
     */
    public static void notifyBackPressed() {
    }
}
