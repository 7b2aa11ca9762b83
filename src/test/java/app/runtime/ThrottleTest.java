/*
 * Tests Throttle in two ways. First as the meter's redraw ticker, driven by needle moves every 5
 * ms for one second. Second through its delayMarker objects, which are ordered by nextRunTime
 * inside a DelayQueue.
 */
package app.runtime;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.symevex.tools.applausemeter.J42MeterAnalog;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThrottleTest {
    @Test
    public void needleRedrawsKeepToTheRate() throws Exception {
        J42MeterAnalog meter = new J42MeterAnalog(RuntimeEnvironment.getApplication(), null);
        AtomicInteger redraws = new AtomicInteger();
        // As ActivityMain sets it up: at most 4 redraws a second, however often the needle moves.
        meter.ticker = new Throttle(Throttle.RateMode.CALLS_PER_SECOND, 4, redraws::incrementAndGet);
        // Loops on the real clock for about one second, with a needle move every 5 ms or so.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            meter.getManager().setNeedleAngles(0.5f, 0.5f);
            Thread.sleep(5);
        }
        int count = redraws.get();
        // At 4 calls a second, one second gives about 4 runs; the range 2 to 5 allows for timer
        // jitter and for a run at either edge.
        assertTrue("redraws in 1 s: " + count, count >= 2 && count <= 5);
    }

    @Test
    public void aDueMarkerLeavesTheQueueBeforeOneThatIsNotDue() {
        Throttle later = new Throttle(Throttle.RateMode.PERIOD_MS, 1000, () -> { });
        Throttle due = new Throttle(Throttle.RateMode.PERIOD_MS, 1000, () -> { });
        // One marker falls due 60 s from now, the other is already 1 ms overdue.
        later.nextRunTime = System.currentTimeMillis() + 60000;
        due.nextRunTime = System.currentTimeMillis() - 1;
        DelayQueue<Delayed> queue = new DelayQueue<>();
        queue.add(later.delayMarker);
        queue.add(due.delayMarker);
        // poll returns only expired elements, so the overdue marker comes out even though it was
        // added second.
        assertSame(due.delayMarker, queue.poll());
    }
}
