/*
 * Receives the Boolean outcome of the network check started by EventCounter.checkNetworkData. When
 * it is true and data is present, it reads the current common counters and strings and schedules a
 * CommonHitsUpdateTask for 2000 ms later; when it is false, it records a program check. Its fields
 * are the shared read-only state for the whole chain: the hits task and its callbacks read
 * context, tag, version, data and counter through this object.
 */
package app.ui.dialog;

import android.content.Context;

import app.diagnostics.DebugLogger;
import app.runtime.Converter;
import app.runtime.ThrottleException;
import app.util.TaskUtil;

import com.symevex.android42.application.J42ApplicationMain_DATA;

import java.util.HashMap;

public class CommonDataUpdateCallback implements Converter {
    public final J42ApplicationMain_DATA data;
    public final Context context;
    public final String tag;
    public final int version;
    public final EventCounter counter;

    @Override
    public Object convert(Object o) {
        // The argument must be a non-null Boolean, because the cast and unboxing happen before the
        // try block.
        Boolean ok = (Boolean) o;
        if (ok) {
            try {
                if (data != null) {
                    HashMap counters = data.getJ42CommonDataCounters();
                    HashMap strings = data.getJ42CommonDataStrings();
                    // The maps are captured at check time, so the task later uploads these
                    // references. The empty tag argument is not stored by CommonHitsUpdateTask.
                    TaskUtil.runDelayed(2000, new CommonHitsUpdateTask(this, "", counters, strings));
                } else {
                    DebugLogger.logException(new ThrottleException("J42HA0179D: No Data"));
                }
            } catch (Exception e) {
                DebugLogger.logException("J42HA0182E: CommonData update failed.", e);
            }
        } else {
            counter.logProgramCheck(data, "J42HA0250E");
        }
        return null;
    }

    public CommonDataUpdateCallback(EventCounter counter, J42ApplicationMain_DATA data, Context context, String tag, int version) {
        this.counter = counter;
        this.data = data;
        this.context = context;
        this.tag = tag;
        this.version = version;
    }
}
