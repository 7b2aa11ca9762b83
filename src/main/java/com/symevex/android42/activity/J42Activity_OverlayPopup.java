/*
 * Shows a popup activity with a toolbar header, a working banner and an indeterminate progress
 * bar, sized from the screen and two static ratios. Callers set the static popupListener,
 * widthRatio and heightRatio before the activity starts, because onCreate and createContentView
 * read them directly. With no listener, onCreate shows an error button and schedules a
 * PopupFinisher after 3 seconds. Otherwise it builds the content and, 25 ms later, runs a
 * ShowRunnable that calls popupListener.onToggle(true, ...) with a DelayedShowRunnable. When that
 * runnable is run, it schedules the finisher 25 ms later.
 */
package com.symevex.android42.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.activity.MessageToolbar;
import app.activity.PopupFinisher;
import app.ui.dialog.LayoutBuilder;
import app.ui.dialog.ViewFactory;
import app.toolbar.Dimensions;
import app.toolbar.widget.IdentifyButton;
import app.toolbar.widget.IdentifyProgressBar;
import app.util.DeviceUtils;
import app.util.DynamicColorManager;
import app.util.TaskUtil;

import com.symevex.tools.applausemeter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A popup activity that shows a working message and a progress indicator.
 */
public class J42Activity_OverlayPopup extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance and read by ShowRunnable and DelayedShowRunnable;
     * when null, onCreate takes the error path.
     */
    public static PopupListener popupListener;
    /**
     * Fractions of the screen size used for the content view; left at the default 0, the content
     * gets zero width and height.
     */
    public static float widthRatio;
    public static float heightRatio;
    public static String labelText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the enter and exit transition animations
        overridePendingTransition(R.anim.j42anim_fade_in,R.anim.j42anim_fly_out);


        // Set parameters for the window
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Writes the window attributes back exactly as they were read.
        getWindow().setAttributes(lp);
        getWindow().getDecorView().setBackgroundColor(0xFF424242);
        if (popupListener == null) {
            // The label ends with whether savedInstanceState was null, for example true on a fresh
            // launch and false when the activity is recreated.
            setContentView(new IdentifyButton(this, "DEVICE ERROR 136 " + (savedInstanceState == null)));
            TaskUtil.runDelayed(3000, new PopupFinisher(this,this));
            // Returning here skips content building and the ShowRunnable, so the listener is never
            // called on this path.
            return;
        }

        // Build the content, then schedule a runnable that notifies the listener
        // while the popup is visible.
        try {
            setContentView(createContentView());
        }
        catch (Exception e) {
            // If building the content throws, a placeholder button is shown instead and the popup
            // still goes on.
            setContentView(new IdentifyButton(this, "\u231B \u231B \u231B"));
        }
        // Scheduled even after the placeholder fallback, so the listener is notified whichever
        // view is shown.
        TaskUtil.runDelayed(25,new ShowRunnable(this,this));
        final View content = findViewById(android.R.id.content);
        if (content != null) {
            // Applies the dynamic colors to the content root only when it is found.
            DynamicColorManager.applyToView(this, content, null);
        }

    }

    // Runs the given runnable immediately.
    public final void runDirect(final Runnable onComplete) {
        // Runs on the calling thread with no null check, so a null onComplete throws a
        // NullPointerException.
        onComplete.run();
    }

    public final View createContentView() {

        // Get the view factory
        final ViewFactory viewMgr = ViewFactory.getInstance(this);

        //--------------------------------------------------------------------------------------------------------
        // Build the header region of the dialog
        //--------------------------------------------------------------------------------------------------------
        // Create a toolbar
        MessageToolbar toolbar = new MessageToolbar(popupListener,J42Activity_OverlayPopup.this,J42Activity_OverlayPopup.this);
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (getString(R.string.app_text_working) != null) {
            TextView banner = new TextView(J42Activity_OverlayPopup.this);
            banner.setText(getString(R.string.app_text_working));
            banner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            toolbar.addView(banner);
        }
        // The header holds only the toolbar, with the banner inside it when one was added.
        final List<View> headerRows = Collections.singletonList(toolbar);
        //--------------------------------------------------------------------------------------------------------

        //--------------------------------------------------------------------------------------------------------
        // Build the body region of the dialog
        //--------------------------------------------------------------------------------------------------------
        // Build a rectangle view to act as a spacer.
        View spacerView = new View(J42Activity_OverlayPopup.this);
        spacerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(20)));
        spacerView.setBackgroundColor(Color.TRANSPARENT);

        // Build progress bar
        IdentifyProgressBar progressBar = new IdentifyProgressBar(J42Activity_OverlayPopup.this);
        progressBar.getManager().applyState(this, true);
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(ViewGroup.LayoutParams.WRAP_CONTENT), DeviceUtils.dpToPx(ViewGroup.LayoutParams.WRAP_CONTENT), 1f);
        // These assignments replace the sizes passed to the constructor with WRAP_CONTENT, so only
        // the weight of 1 is kept.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        progressBar.setLayoutParams(layoutParams);

        // Assemble content.
        LayoutBuilder builder = LayoutBuilder.instance;
        // The shared LayoutBuilder instance is used when it is set; otherwise a new builder makes
        // the column of spacer and progress bar.
        final List<View> actionRows = Collections.singletonList((builder == null ? new LayoutBuilder() : builder).createCenteredColumn(J42Activity_OverlayPopup.this,spacerView,progressBar));

        // Stack the header and the body into one column
        final ArrayList<View> viewGroups = new ArrayList<>();
        if (headerRows != null) {
            View header = LayoutBuilder.getInstance(this).buildCenteredColumn(this, headerRows, Gravity.CENTER);
            header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewGroups.add(header);
        }
        if (actionRows != null) {
            ViewGroup body = LayoutBuilder.getInstance(this).buildCenteredColumn(this, actionRows, Gravity.CENTER);
            View bodyContainer = LayoutBuilder.getInstance(this).createScrollColumn(this, body);
            // A height of 0 with weight 1 lets the body take the vertical space left in the column
            // after the header.
            bodyContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            viewGroups.add(bodyContainer);
        }

        View content = LayoutBuilder.getInstance(this).buildCenteredColumn(this, viewGroups, Gravity.TOP);
        // Cast truncates; for example, a 1080 px wide screen with widthRatio 0.8 gives 864 px.
        int width = (int)(DeviceUtils.getScreenSizePx(J42Activity_OverlayPopup.this).width * widthRatio);
        int height = (int)(DeviceUtils.getScreenSizePx(J42Activity_OverlayPopup.this).height * heightRatio);
        content.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        ViewGroup rootView = new FrameLayout(J42Activity_OverlayPopup.this);
        Dimensions size = DeviceUtils.getScreenSizePx(J42Activity_OverlayPopup.this);
        // The root fills the whole screen, and the content is centred inside it through the
        // Gravity.CENTER params.
        rootView.setLayoutParams(new ViewGroup.LayoutParams((int)size.width, (int)size.height));

        rootView.addView(content);
        return rootView;
    }

    /**
     * ShowRunnable passes a DelayedShowRunnable as onComplete.
     */
    public abstract static class PopupListener {
        /**
         * The onComplete runnable schedules the finisher only if the listener is still set when it
         * runs.
         */
        public abstract void onToggle(boolean isShowing,Runnable onComplete);
    }
}
