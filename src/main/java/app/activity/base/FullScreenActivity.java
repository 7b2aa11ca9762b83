/*
 * Base activity that adds fullscreen toggling, help and tips dialogs, hint animation and a
 * developer-messages dialog on top of BaseActivity. onCreate checks that a bundled drawable loads,
 * then creates the two dialogs that onDestroy dismisses together with the shared hint dialog.
 * Options-menu preparation reads displayState to drop or enable the consent item. Back toggles
 * fullscreen off while it is on and unlocked. animateHint hands off to a delayed ColorCycleTask
 * that finishes the hint update on the UI thread.
 */
package app.activity.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.keys.ChannelType;
import app.diagnostics.DebugLogger;
import app.toolbar.HintView;
import app.ui.dialog.DevMessageAdapter;
import app.ui.dialog.DialogBuilder;
import app.ui.dialog.DialogDelegate;
import app.ui.dialog.HintController;
import app.ui.dialog.Marker;
import app.ui.dialog.ViewAnimator;
import app.ui.dialog.ViewFactory;
import app.ui.dialog.MenuBuilder.MenuConfig;
import app.util.DeviceUtils;
import app.util.DynamicColorManager;
import app.util.TaskUtil;
import app.util.ToastUtil;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.android42.utility.J42Utility_FullScreen;
import com.symevex.android42.utility.J42Utility_FullScreen.ProtectMode;
import com.symevex.tools.applausemeter.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FullScreenActivity extends BaseActivity {
    public static final int INITIAL_MODE = 0;
    /**
     * Per-activity display settings: the menu config that onPrepareOptionsMenu consults, null
     * until assigned, and a protect mode that starts at PROTECT_NOTHING.
     */
    public static class DisplayState {
        public final FullScreenActivity activity;
        public MenuConfig menuConfig = null;
        public ProtectMode protectMode = ProtectMode.PROTECT_NOTHING;
        public DisplayState(FullScreenActivity parent) {
            activity = parent;
        }
    }

    /**
     * Last protect mode and views passed to setFullScreenProtection; both stay null until the
     * first call.
     */
    public ProtectMode fullScreenProtect = null;
    public View[] protectedViews = null;
    public DisplayState displayState;
    public DialogBuilder helpDialog;
    public DialogBuilder tipsDialog;

    {
        // This instance initializer runs after the BaseActivity constructor returns, so
        // displayState is ready before any lifecycle callback but still null while the superclass
        // constructor runs.
        displayState = new DisplayState(this);
    }

    public FullScreenActivity(boolean hasActivityData,
            int version, boolean traceLifecycle,
            boolean traceSequence, boolean verbose) {
        super(hasActivityData, version, traceLifecycle, traceSequence, verbose);

    }

    //* Activity lifecycle methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Loading a bundled drawable checks that the app's resources are intact. Any exception
            // logs a failure and shows a long, centered, yellow warning toast, with log entries
            // before and after the toast.
            getResources().getDrawable(R.drawable.j42ic_lens_black_24dp, null);
            DebugLogger.logToCrashlytics("J42MO0917D: Load image: PASS");
        } catch (Exception x) {
            DebugLogger.logToCrashlytics("J42MO0919D: Load image: FAIL.1");
            ToastUtil.showToast(this, false, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL,
                    Toast.LENGTH_LONG, new ColorDrawable(Color.YELLOW), "",
                    "INCOMPLETE INSTALL OR DEVICE ERROR");
            DebugLogger.logToCrashlytics("J42MO0919D: Load image: FAIL.2");
        }
        // Compare each extra key with the channel types
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                for (ChannelType value : ChannelType.values()) {
                    if (key.equals(value)) {
                    }
                }
            }
        }
        // Both dialogs stay null until onCreate reaches this point, which is why onDestroy checks
        // each of them for null.
        helpDialog = new DialogBuilder();
        tipsDialog = new DialogBuilder();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int appBarState) {
                        boolean fullScreen = J42Utility_FullScreen.enabled;
                   }
                });
    }

    @Override
    public void onDestroy() {
        if (helpDialog != null) {
            helpDialog.dismissCurrent();
        }

        if (tipsDialog != null) {
            tipsDialog.dismissCurrent();
        }

        // Dismiss any open hint dialog
        DialogBuilder hints = HintController.instance == null ? null : HintController.instance.hints;
        // The hint dialog is held by the HintController singleton, not this activity, and neither
        // may exist yet.
        if (hints != null) {
            hints.dismissCurrent();
        }
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Without a menu config there is nothing to adjust. The consent item (gdprItem) is removed
        // when no consent form is available; otherwise it is kept and enabled.
        if (displayState.menuConfig != null) {
            // displayState.activity is this same activity, set by the instance initializer, so
            // this reads this activity's own delegate data.
            J42ApplicationMain_DATA app = displayState.activity.delegate.appData;
            if (!app.getIsConsentFormAvailable()) {
                if (displayState.menuConfig.gdprItem != null) {
                    menu.removeItem(displayState.menuConfig.gdprItem.menuItem.getItemId());
                }
            }
            if (displayState.menuConfig.gdprItem != null) {
                displayState.menuConfig.gdprItem.menuItem.setEnabled(app.getIsConsentFormAvailable());
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // While fullscreen is enabled, enabled is true, so setFullScreenProtection computes
        // isActive as false and turns fullscreen off; back then does not leave the activity, and a
        // null protect mode is stored. Otherwise the normal back handling runs.
        if (J42Utility_FullScreen.enabled && !J42Utility_FullScreen.isLocked) {
            if (DeviceUtils.hasDisplayCutout(this)) {
                setFullScreenProtection(null, null, null);
            } else {
                setFullScreenProtection(null, null, null);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads and clears longPressed. When it was set, the target angle steps back by 120, otherwise
     * forward: for example, rotation 240 becomes 120 or 360.
     */
    public final void animateHint(HintView hintView, boolean changeColor) {
        boolean paused = hintView.longPressed;
        hintView.longPressed = false;
        final int ROTATION_ANGLE = 120;
        if (changeColor) {
            hintView.rotation += paused ? -ROTATION_ANGLE : ROTATION_ANGLE;
            // Spins the LED image clockwise to the new rotation over 2 * 1000L.
            hintView.animator.animateViews(
                    hintView.rotation, ViewAnimator.Direction.CW, 2 * 1000L, hintView.ledImage);
        }
        DynamicColorManager.checkManaged();
        // The palette index is shown at once; ColorCycleTask replaces it after the 10L delay with
        // the stepped color value, stepping backward when longPressed was set.
        hintView.showPrimaryText(String.valueOf(
                DynamicColorManager.paletteIndex), false);
        TaskUtil.runDelayed(10L, new ColorCycleTask(this, paused, hintView));
    }

    /**
     * Toggle fullscreen and keep the protection level used.
     * @param protectMode protection mode
     * @param views list of views to protect
     */
    public final void setFullScreenProtection(
            ProtectMode protectMode, View... views) {
        // The requested state is the inverse of the current one, so each call toggles: from
        // fullscreen off it requests on, and from on it requests off.
        boolean isActive = !J42Utility_FullScreen.enabled;
        J42Utility_FullScreen.setFullScreenDelayed(this,
                isActive, protectMode, null, null, views);
        fullScreenProtect = protectMode;   // Save state
        protectedViews = views;            // Save state
    }

    /**
     * Create dialog for listing developer messages.
     */
    public final void showDeveloperMessages(HintView hintView) {
        hintView.showSecondaryText("1", false);
        final DialogBuilder dialog = new DialogBuilder();
        final Marker message = delegate.appData.developerMessagesInfo;
        final ViewFactory factory = ViewFactory.getInstance(this);
        // The one DialogBuilder created here is shared by the list's data source, the
        // DismissListener and the show call below.
        final DialogCallback source = new DialogCallback(this, dialog, this);
        ViewGroup content = (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.j42_layout_dev_msg, null);
        ((RecyclerView) content.findViewById(R.id.app_recycler_dev_msg))
                .setAdapter(new DevMessageAdapter(factory, source));
        List<View> views = new ArrayList<>();
        views.add(content);
        DismissListener dismissAction = new DismissListener(this, dialog);
        final DialogDelegate delegate = new DialogDelegate(dialog, dismissAction);
        // Shows the inflated list with the size arguments 75 and 50; the DialogDelegate wraps the
        // DismissListener that closes this dialog.
        dialog.showWithSize(this, "J42DI0268", content, 75, 50, delegate);
    }

    /**
     * Resets the application-wide hint state through DataApplication, then confirms with a long
     * toast whose text comes from resources.
     */
    public final void enableHints() {
        DataApplication.getData(getApplication()).resetHints(this);
        String s = resources.getString(R.string.app_text_hints_are_enabled);
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }
}
