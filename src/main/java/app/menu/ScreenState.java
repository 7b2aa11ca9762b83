/*
 * Holds the main activity and the dialog currently shown on it. DialogHandler sets dialog back to
 * null when that dialog is dismissed.
 */
package app.menu;

import app.ui.dialog.DialogBuilder;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.tools.applausemeter.ActivityMain;

import java.util.ArrayList;

public class ScreenState {
    public final ActivityMain activity;
    public DialogBuilder dialog = null;

    public ScreenState(ActivityMain activity, J42ApplicationMain_DATA appData) {
        new ArrayList<>();
        this.activity = activity;
    }
}
