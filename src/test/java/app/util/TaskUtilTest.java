/*
 * Checks TaskUtil when it is called from outside the main thread. runWithViewsHidden must hide the
 * given view at once, show it again after the delay, and run its task on the main looper's thread.
 * scheduleTask must not leave its worker thread alive once the task has run.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.symevex.tools.applausemeter.AppTestSupport;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskUtilTest {
    @Test
    public void callFromAnotherThreadHidesThenRunsOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        Thread caller = new Thread(() -> TaskUtil.runWithViewsHidden(activity, 300,
                () -> ranOn.set(Thread.currentThread()), view));
        caller.start();
        // The caller thread is joined first, so everything TaskUtil posted from it is already
        // queued before the main looper is pumped.
        caller.join();
        AppTestSupport.pump(100);
        assertEquals(View.INVISIBLE, view.getVisibility());
        // After about 600 ms in all, well past the 300 ms delay, the view must be visible again
        // and the task must have run.
        AppTestSupport.pump(500);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void aScheduledTaskLeavesNoTimerThreadBehind() throws Exception {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        CountDownLatch ran = new CountDownLatch(1);
        TaskUtil.scheduleTask(10, () -> {
            ranOn.set(Thread.currentThread());
            ran.countDown();
        });
        ran.await(5, TimeUnit.SECONDS);
        // The thread that ran the task gets up to half a second to end; a timer thread still
        // waiting for more work would still report isAlive as true.
        ranOn.get().join(500);
        assertFalse(ranOn.get().isAlive());
    }
}
