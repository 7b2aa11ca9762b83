/*
 * Dialog callback whose dismiss handler closes the dialog's current content through
 * dismissCurrent; the constructor ignores the SettingsScreen it is given.
 */
package app.menu;

import android.content.DialogInterface;

import app.ui.dialog.DialogBuilder;

public class DismissDialogListener extends DialogBuilder.DialogCallback {
    public DismissDialogListener(SettingsScreen holder) {}

    @Override
    public void onDismiss(
            DialogBuilder dialog, DialogInterface dialogInterface, DismissReason dismissReason) {
        dialog.dismissCurrent();
    }
}
