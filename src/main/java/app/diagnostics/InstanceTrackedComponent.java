/*
 * Numbers each instance of its subclasses in order under a lock on instances. finalize removes
 * that number again, so instances holds the live numbers. When more than two remain after a
 * removal, it reports a leak exception. onDestroy schedules a GcRunner before continuing the
 * normal teardown.
 */
package app.diagnostics;

import app.runtime.GcRunner;
import app.runtime.ThrottleException;
import app.util.TaskUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class InstanceTrackedComponent extends TraceActivity {
    public static List<Integer> instances = new ArrayList<Integer>();
    public static int instanceCount = 0;
    public int instanceNumber = 0;

    @Override
    public void onDestroy() {
        GcRunner gcRunner = new GcRunner(1,"            J42LeakDetect:    GC:", 3000L);
        TaskUtil.runDelayed(10L, gcRunner);
        super.onDestroy();
    }

    public InstanceTrackedComponent(boolean traceLifecycle, boolean traceSequence) {
        super(traceLifecycle,traceSequence);
        synchronized (instances) {
            ++instanceCount;
            // instanceCount only grows, so each instance number is unique.
            instanceNumber = instanceCount;
            instances.add(instanceNumber);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        synchronized (instances) {
            // The cast makes remove delete the matching value rather than the element at that
            // index.
            instances.remove((Integer) instanceNumber);
            if (instances.size() > 2) {
                DebugLogger.logException(new ThrottleException(new StringBuilder("J42ML0074D: J42LeakDetect. instanceCounters:").append(instances).toString()));
            }
        }
    }

}
