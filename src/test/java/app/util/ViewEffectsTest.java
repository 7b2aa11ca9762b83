/*
 * Checks that ViewEffects.animateScale, called with a null view from a thread that is not the main
 * one, still runs its end callback, and runs it on the main looper's thread.
 */
package app.util;

import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.symevex.tools.applausemeter.AppTestSupport;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewEffectsTest {
    @Test
    public void withoutAViewACallFromAnotherThreadStillRunsTheCallbackOnTheMainThread() throws Exception {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        Thread caller = new Thread(() -> ViewEffects.animateScale(null, true, 75L,
                () -> ranOn.set(Thread.currentThread())));
        caller.start();
        // The caller is joined before pumping, so its post to the main looper is already queued
        // when the looper runs.
        caller.join();
        AppTestSupport.pump(100);
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }
}
