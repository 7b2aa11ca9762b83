/*
 * Drives the launch step by step. start advances the main looper with AppTestSupport.pump between
 * steps, and show renders a view tree to a PNG and then prints its visible strings through texts.
 * Dialogs are found through ShadowDialog.getLatestDialog, so each check sees only the newest
 * dialog.
 */
package com.symevex.tools.applausemeter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does, with Robolectric as the host: the launcher intent starts
 * MainLauncher, its splash runs to the end and starts ActivityMain. Each screen is written to
 * target/screens/ as a PNG and its visible texts are printed. Not a test: it checks nothing.
 * Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.symevex.tools.applausemeter", MainLauncher.class.getName());
        MainLauncher splash = Robolectric.buildActivity(MainLauncher.class, launch).setup().get();
        // Lets the splash's posted work run before the dialog is looked for.
        AppTestSupport.pump(300);
        // This host has no Play services, so the splash asks first; the button goes on.
        Dialog question = ShadowDialog.getLatestDialog();
        // The dialog is optional; when none is showing, the splash is captured straight away.
        if (question != null && question.isShowing()) {
            show("1-splash-question", question.getWindow().getDecorView());
            // The match is on the exact class, so subclasses of Button do not count; the first
            // match is clicked.
            AppTestSupport.find(question.getWindow().getDecorView(), v -> v.getClass() == Button.class).performClick();
        }
        AppTestSupport.pump(1000);
        show("2-splash", splash.getWindow().getDecorView());
        Intent next = null;
        // Polls up to 100 times for an activity the splash started, stopping at the first one
        // found.
        for (int i = 0; i < 100 && next == null; i++) {
            AppTestSupport.pump(100);
            next = Shadows.shadowOf(splash).getNextStartedActivity();
        }
        // After 100 empty polls the run ends without reaching the main screen.
        if (next == null) {
            System.out.println("The splash started no screen.");
            return;
        }
        // The started intent is replayed by hand, since Robolectric only records started
        // activities and does not launch them.
        Activity main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        AppTestSupport.pump(3000);
        Dialog warning = ShadowDialog.getLatestDialog();
        // The question dialog is excluded because getLatestDialog still returns it when the main
        // screen opened none.
        if (warning != null && warning != question && warning.isShowing()) {
            show("3-main-warning", warning.getWindow().getDecorView());
        }
        show("4-main", main.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws Exception {
        // A view that has not been laid out has width or height 0, which createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first call; the path is relative to the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ")");
        texts(root);
    }

    private static void texts(View view) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces so that each text prints on one line.
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
