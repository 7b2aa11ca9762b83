/*
 * Steps the delegate's color up or down on the activity's UI thread, whatever thread calls run,
 * and writes the resulting number as the hint view's primary text.
 */
package app.activity.base;

import app.toolbar.HintView;
import app.util.DynamicColorManager;

public class ColorCycleTask implements Runnable {
    public final FullScreenActivity activity;
    public final boolean backward;
    public final HintView label;

    public ColorCycleTask(FullScreenActivity outer, boolean backward_, HintView hintView) {
        activity = outer;
        backward = backward_;
        label = hintView;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // backward true steps the color down, false steps it up.
                int key = backward ?
                        activity.delegate.changeColorDecrement(
                                activity.wasSkipped, activity.wasFinished) :
                        activity.delegate.changeColorIncrement(
                                activity.wasSkipped, activity.wasFinished);
                int val = key;
                // While colors are locked, the shown number is the delegate's result plus one: a
                // result of 3 shows as 4 when locked and 3 otherwise.
                val += DynamicColorManager.colorsLocked ? 1 : 0;
                label.showPrimaryText(String.valueOf(val).toUpperCase(), false);
            }
        });
    }
}
