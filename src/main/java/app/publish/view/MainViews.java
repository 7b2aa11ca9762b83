/*
 * Binds every view the main screen needs in the constructor and exposes each as a final field, so
 * classes such as MeterUpdater read views.levelSeek instead of calling findViewById. bind is the
 * only entry point. A layout change that drops or renames an id fails at bind time, not later at
 * first use.
 */
package app.publish.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.symevex.android42.types.android.J42Button_LED;
import com.symevex.android42.types.android.J42TextView;
import com.symevex.tools.applausemeter.J42MeterAnalog;
import com.symevex.tools.applausemeter.R;

/**
 * Views of layout activity_main, looked up once by bind. A view missing from the layout throws
 * with its resource name.
 */
public final class MainViews {
    public final FrameLayout root;
    public final J42MeterAnalog meter;
    public final J42TextView titleText;
    public final SeekBar gainSeek;
    public final SeekBar levelSeek;
    public final TextView gainLabel;
    public final J42Button_LED ledRight;
    public final J42Button_LED ledButton;
    public final J42Button_LED ledLeft;
    public final TextView statusText;
    public final TextView detailText;
    public final View leftPanel;
    public final View rightPanel;
    public final TextView firstCountText;
    public final TextView secondCountText;
    public final View firstIndicator;
    public final View secondIndicator;
    public final View leftIcon;
    public final TextView levelLabel;

    private MainViews(FrameLayout root) {
        this.root = root;
        this.meter = find(root, R.id.appMeter);
        this.titleText = find(root, R.id.appTitleText);
        this.gainSeek = find(root, R.id.appGainSeek);
        this.levelSeek = find(root, R.id.appLevelSeek);
        this.gainLabel = find(root, R.id.appGainLabel);
        this.ledRight = find(root, R.id.appLedRight);
        this.ledButton = find(root, R.id.appLedButton);
        this.ledLeft = find(root, R.id.appLedLeft);
        this.statusText = find(root, R.id.appStatusText);
        this.detailText = find(root, R.id.appDetailText);
        this.leftPanel = find(root, R.id.appLeftPanel);
        this.rightPanel = find(root, R.id.appRightPanel);
        this.firstCountText = find(root, R.id.appFirstCountText);
        this.secondCountText = find(root, R.id.appSecondCountText);
        this.firstIndicator = find(root, R.id.appFirstIndicator);
        this.secondIndicator = find(root, R.id.appSecondIndicator);
        this.leftIcon = find(root, R.id.appLeftIcon);
        this.levelLabel = find(root, R.id.appLevelLabel);
    }

    /** rootView must be the FrameLayout at the top of activity_main. */
    public static MainViews bind(View rootView) {
        // A root of any other type throws ClassCastException here, before any lookup.
        return new MainViews((FrameLayout) rootView);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            // Throwing instead of returning null means that every field is non-null after bind
            // returns.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return (T) view;
    }
}
