/*
 * Binds the three views of one settings row once, so callers reach them through fields instead of
 * repeated lookups. The lookups go through MainViews.find, so a row layout that lacks one of the
 * ids fails at bind time with the resource name.
 */
package app.publish.view;

import android.view.View;
import android.widget.TextView;

import com.symevex.android42.types.android.J42Button_LED;
import com.symevex.tools.applausemeter.R;

/**
 * One row of the settings panel (layout layout_setting_row): an LED button, a title and a
 * description.
 */
public final class ButtonRowViews {
    public final View root;
    public final J42Button_LED button;
    public final TextView titleText;
    public final TextView descriptionText;

    /**
     * Private, so bind is the only way to build one, and every lookup happens at once.
     */
    private ButtonRowViews(View root) {
        this.root = root;
        this.button = MainViews.find(root, R.id.appSettingRowButton);
        this.titleText = MainViews.find(root, R.id.appSettingRowTitle);
        this.descriptionText = MainViews.find(root, R.id.appSettingRowDescription);
    }

    public static ButtonRowViews bind(View rootView) {
        return new ButtonRowViews(rootView);
    }
}
