/*
 * A plain holder for the settings panel and its rows. Each row arrives already bound through
 * ButtonRowViews.bind, the only way to build one, so this class does no lookups itself. Callers
 * must pass the rows in the constructor's parameter order.
 */
package app.publish.view;

import android.widget.FrameLayout;

/**
 * The settings panel (layout settings) and its five rows, in the order SettingsScreen binds
 * them: audio shaper, CPU usage, fun level, VU meter, mic gain.
 */
public final class PanelViews {
    public final FrameLayout panel;
    public final ButtonRowViews audioRow;
    public final ButtonRowViews cpuRow;
    public final ButtonRowViews funRow;
    public final ButtonRowViews meterRow;
    public final ButtonRowViews gainRow;

    public PanelViews(FrameLayout panel, ButtonRowViews audioRow, ButtonRowViews cpuRow,
            ButtonRowViews funRow, ButtonRowViews meterRow, ButtonRowViews gainRow) {
        this.panel = panel;
        this.audioRow = audioRow;
        this.cpuRow = cpuRow;
        this.funRow = funRow;
        this.meterRow = meterRow;
        this.gainRow = gainRow;
    }
}
