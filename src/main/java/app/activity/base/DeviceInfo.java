/*
 * Fills the device info popup once the overlay popup toggles it on. onToggle gathers display
 * measurements from the activity window, the application context window, the real display size and
 * resource densities, plus device properties, into label-colon-value rows with a divider after
 * each. It hands header, body and an empty button list to the activity's help dialog. The finish
 * callback is reached only through a listener on the last divider, so it is tied to the dialog's
 * views, not to this method returning.
 */
package app.activity.base;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.toolbar.Dimensions;
import app.ui.dialog.Localizer;
import app.ui.dialog.ViewFactory;
import app.util.DeviceUtils;
import app.util.DynamicColorManager;

import com.symevex.android42.activity.J42Activity_OverlayPopup;
import com.symevex.tools.applausemeter.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Popup callback that fills the device info dialog with display metrics
 * and device properties.
 */
public class DeviceInfo extends J42Activity_OverlayPopup.PopupListener {

    /**
     * Display state of the activity that opened the popup.
     */
    public final FullScreenActivity.DisplayState owner;

    /**
     * Constructor
     */
    public DeviceInfo(final FullScreenActivity.DisplayState owner) {
        super();
        this.owner = owner;
    }

    /**
     * Called with true to show the dialog; DeviceInfoLauncher also calls it with false and a null
     * callback when the overlay activity cannot be started.
     */
    @Override
    public void onToggle(final boolean state, final Runnable onFinish) {
        // Returning before onClose is built means the false path never touches onFinish, even when
        // it is null.
        if (!state) {
            return;
        }

        final FullScreenActivity activity = owner.activity;

        /* Runs the finish callback once the dialog goes away */
        final Runnable onClose = new Runnable() {
            @Override
            public void run() {
                onFinish.run();
            }
        };

        // The header holds only the localized toolbar title; buttons stays empty, so no button row
        // comes from here.
        final ArrayList<View> header = new ArrayList<>();
        final ArrayList<View> body = new ArrayList<>();
        final ArrayList<View> buttons = new ArrayList<>();
        final ViewFactory factory = ViewFactory.getInstance(activity);
        header.add(factory.createToolbar(activity, factory.localizer.getString(R.string.app_text_device_info), null));

        /* Aspect ratio */
        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final double width = metrics.widthPixels;
        // 1.0 / (height / width) equals width / height, in double because width is a double: a
        // 1080 x 2340 window gives 0.4615..., shown by %04.2f as 0.46 with the decimal separator
        // of Localizer's locale.
        final double aspectRatio = 1.0 / (metrics.heightPixels / width);
        body.add(factory.createRow(activity, "Aspect Ratio", " : ",
                String.format(Localizer.getInstance().getLocale(activity), "%04.2f", Double.valueOf(aspectRatio)), 5, 3));
        body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));

        /* Screen size in dp and px */
        body.add(factory.createRow(activity, "Screen Size DP", " : ", DeviceUtils.getScreenSizeDp(activity).format("%04dx%04d"), 5, 3));
        body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));
        body.add(factory.createRow(activity, "Screen Size PX", " : ", DeviceUtils.getScreenSizePx(activity).format("%04dx%04d"), 5, 3));
        body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));

        /* Ratio of px to dp */
        final Dimensions px = DeviceUtils.getScreenSizePx(activity);
        final Dimensions dp = DeviceUtils.getScreenSizeDp(activity);
        // Divides each px axis by the matching dp axis, e.g. 1080 x 2400 px over 360 x 800 dp
        // shows 3.0x3.0; this format call passes no locale, so the default one applies.
        body.add(factory.createRow(activity, "Ratio PX:DP ", " : ",
                String.format("%3.1fx%3.1f", Double.valueOf(px.width / dp.width), Double.valueOf(px.height / dp.height)), 5, 3));
        body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));

        /* Logical size as seen by the activity */
        final DisplayMetrics logicalMetrics = new DisplayMetrics();
        // Repeats the aspect-ratio query into a separate object; %04d zero-pads to four digits, so
        // 720 shows as 0720.
        activity.getWindowManager().getDefaultDisplay().getMetrics(logicalMetrics);
        final double logicalWidth = logicalMetrics.widthPixels;
        final double logicalHeight = logicalMetrics.heightPixels;
        body.add(factory.createRow(activity, "Screen Size Logical", " : ",
                String.format("%04dx%04d", Integer.valueOf((int) logicalWidth), Integer.valueOf((int) logicalHeight)), 5, 3));
        body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));

        /* Size as seen by the application context */
        final DisplayMetrics physicalMetrics = new DisplayMetrics();
        ((WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(physicalMetrics);
        // These metrics come from the application context's window manager, not from the
        // activity's.
        final double physicalWidth = physicalMetrics.widthPixels;
        final double physicalHeight = physicalMetrics.heightPixels;
        body.add(factory.createRow(activity, "Screen Size Physical", " : ",
                String.format("%04dx%04d", Integer.valueOf((int) physicalWidth), Integer.valueOf((int) physicalHeight)), 5, 3));
        body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));

        /* Real size including system decorations */
        final Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        final Point point = new Point();
        // getRealSize does not subtract system decorations, so this row can exceed the logical and
        // physical rows.
        defaultDisplay.getRealSize(point);
        final double rawWidth = point.x;
        final double rawHeight = point.y;
        body.add(factory.createRow(activity, "Screen Size Raw", " : ",
                String.format("%04dx%04d", Integer.valueOf((int) rawWidth), Integer.valueOf((int) rawHeight)), 5, 3));
        body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));

        /* Density values */
        body.add(factory.createRow(activity, "Density ", " : ", "" + activity.getResources().getDisplayMetrics().density, 5, 3));
        body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));
        body.add(factory.createRow(activity, "Density DPI", " : ", "" + activity.getResources().getDisplayMetrics().densityDpi, 5, 3));
        body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));
        body.add(factory.createRow(activity, "Scale DPI", " : ", "" + activity.getResources().getDisplayMetrics().scaledDensity, 5, 3));
        body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));
        body.add(factory.createRow(activity, "X DPI", " : ", "" + activity.getResources().getDisplayMetrics().xdpi, 5, 3));
        body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));
        body.add(factory.createRow(activity, "Y DPI", " : ", "" + activity.getResources().getDisplayMetrics().ydpi, 5, 3));
        body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));

        /* Further device properties */
        for (Map.Entry<String, String> entry : DeviceUtils.getDeviceInfo(activity, false).entrySet()) {
            body.add(factory.createRow(activity, entry.getKey(), " : ", entry.getValue(), 5, 3));
            body.add(factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity)));
        }

        /* Last divider notifies when the dialog is detached */
        final View lastDivider = factory.createDivider(activity, 1, DynamicColorManager.getDividerColor(activity));
        // Follows the final row's divider, so the body ends with two dividers; only this view is
        // given onClose, through its listener.
        body.add(lastDivider);
        lastDivider.addOnAttachStateChangeListener(new PopupDetachListener(activity, onClose));

        // Every row and divider must already be in the lists when they are passed here.
        activity.helpDialog.showSectionDialog(activity, "J42MO1118", header, body, buttons, 80, false, null);
    }
}
