/*
 * Groups the host activity, the dialog being built and an Activity context so they travel together
 * into the DevMessageAdapter built in showDeveloperMessages.
 */
package app.activity.base;

import android.app.Activity;

import app.ui.dialog.DialogBuilder;
import app.ui.dialog.ViewFactory;

/** Data source for the developer messages list */
public class DialogCallback implements ViewFactory.DataSource {
    public final FullScreenActivity host;
    public final DialogBuilder dialog;
    public final Activity activity;

    public DialogCallback(FullScreenActivity parent, DialogBuilder ref, Activity context) {
        host = parent;
        dialog = ref;
        activity = context;
    }
}
