package app.publish.view;

import android.widget.FrameLayout;

/**
 * The settings panel (layout settings) and its five rows, in the order SettingsScreen binds
 * them: audio shaper, CPU usage, fun level, VU meter, mic gain.
 */
public final class PanelViews {
    public final FrameLayout panel;
    public final ButtonRowViews first;
    public final ButtonRowViews second;
    public final ButtonRowViews third;
    public final ButtonRowViews fourth;
    public final ButtonRowViews fifth;

    public PanelViews(FrameLayout panel, ButtonRowViews first, ButtonRowViews second,
            ButtonRowViews third, ButtonRowViews fourth, ButtonRowViews fifth) {
        this.panel = panel;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
