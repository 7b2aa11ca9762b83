/*
 * Helpers for tests that run the whole app. pump advances the main looper's clock and real time
 * together, and pumpUntil repeats it until a condition holds or time runs out. startFromLauncher
 * goes from MainLauncher, through the splash's question, to a started ActivityMain. find and
 * findText search a view tree depth first. startFromLauncher depends on pump, because the splash's
 * work arrives as posts to the main looper.
 */
package com.symevex.tools.applausemeter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does and lets its timers run: the app's delays run on real
 * threads that post to the main looper, and its animations run on the looper's clock.
 */
public final class AppTestSupport {

    /**
     * Private, so the class is used only through its static methods.
     */
    private AppTestSupport() {
    }

    /** Runs the main looper and real time side by side for about ms milliseconds. */
    public static void pump(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Each step idles the looper through 20 ms of its clock and then sleeps 20 ms of real
            // time, so both clocks move together; a call of 100 ms takes about five steps.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Pumps as pump does until done holds or about maxMs have passed; returns whether done holds. */
    public static boolean pumpUntil(BooleanSupplier done, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        // The condition is checked before each 20 ms pump, so a condition that already holds
        // returns at once without any pumping.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            pump(20);
        }
        // It is checked once more after the loop, so a condition that became true during the last
        // pump still counts.
        return done.getAsBoolean();
    }

    /**
     * Starts MainLauncher from the launcher intent. This host has no Play services, so the splash
     * first asks whether to go on; the button says yes. Returns the activity that the splash
     * started, or null.
     */
    public static ActivityMain startFromLauncher() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.symevex.tools.applausemeter", MainLauncher.class.getName());
        // setup takes the launcher through create, start and resume, as a real launch would.
        MainLauncher launcher = Robolectric.buildActivity(MainLauncher.class, launch).setup().get();
        pump(200);
        Dialog question = ShadowDialog.getLatestDialog();
        if (question != null && question.isShowing()) {
            // The match is on the exact class Button, so a subclass of Button would be passed
            // over.
            find(question.getWindow().getDecorView(), v -> v.getClass() == Button.class).performClick();
        }
        Intent next = null;
        // Up to 100 tries of 100 ms wait about 10 s for the splash to start its next activity.
        for (int i = 0; i < 100 && next == null; i++) {
            pump(100);
            next = Shadows.shadowOf(launcher).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        // The intent the launcher started is used to build ActivityMain directly, since starting
        // an activity here only records the intent.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        pump(300);
        return main;
    }

    /** The first view under root, depth first, that matches. */
    public static View find(View root, Predicate<View> match) {
        // The root is tested before its children, so a matching parent is returned ahead of any
        // matching child.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first TextView under root whose text contains text. */
    public static TextView findText(View root, String text) {
        // The match is on a substring, so the first TextView whose text contains text anywhere in
        // it is returned.
        return (TextView) find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }
}
