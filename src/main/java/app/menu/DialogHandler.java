/*
 * Dialog callback that keeps its dialog open against the back key and outside touches. On
 * dismissal it closes the builder's current dialog, clears the owner's dialog reference and then
 * runs the given action.
 */
package app.menu;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.ui.dialog.DialogBuilder;

public class DialogHandler extends DialogBuilder.DialogCallback {
    public final ScreenState owner;
    public final Runnable onDismiss;

    @Override
    public void onDismiss(DialogBuilder dialogBuilder, DialogInterface dialogInterface, DialogBuilder.DialogCallback.DismissReason dismissReason) {
        dialogBuilder.dismissCurrent();
        // This is cleared before onDismiss runs, so the action sees no current dialog on the
        // owner.
        this.owner.dialog = null;
        onDismiss.run();
    }

    public DialogHandler(ScreenState owner, Runnable onDismiss) {
        this.owner = owner;
        this.onDismiss = onDismiss;
    }

    @Override
    public void onCreated(AlertDialog dialog) {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }
}
