package app.runtime;

import static org.junit.Assert.assertTrue;

import com.symevex.tools.applausemeter.J42MeterAnalog;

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
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            meter.getManager().setNeedleAngles(0.5f, 0.5f);
            Thread.sleep(5);
        }
        int count = redraws.get();
        assertTrue("redraws in 1 s: " + count, count >= 2 && count <= 5);
    }
}
