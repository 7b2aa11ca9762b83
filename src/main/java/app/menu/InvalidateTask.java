/*
 * Posts a redraw of the meter view onto that view's message queue, so invalidate runs on the
 * view's thread. The meter is fetched again when the posted code runs.
 */
package app.menu;

import com.symevex.tools.applausemeter.J42MeterAnalog;

public class InvalidateTask implements Runnable {
    public final J42MeterAnalog.MeterManager holder;

    public InvalidateTask(J42MeterAnalog.MeterManager holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.getMeter().post(new Runnable() {
            @Override
            public void run() {
                InvalidateTask.this.holder.getMeter().invalidate();
            }
        });
    }
}
