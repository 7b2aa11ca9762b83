/*
 * Receives the Boolean outcome of the network check started by EventCounter.checkNetworkMeta. When
 * it is true and data is present, it captures the meta counters and strings and schedules a
 * MetaDataUpdateTask for 5000 ms later. It then captures the debug counters and strings and
 * schedules a DebugDataUpdateTask for 15000 ms later. When it is false, it records a program
 * check. Both tasks read context, tag, version, data and counter from this object.
 */
package app.ui.dialog;

import android.content.Context;

import app.diagnostics.DebugLogger;
import app.runtime.Converter;
import app.runtime.ThrottleException;
import app.util.TaskUtil;

import com.symevex.android42.application.J42ApplicationMain_DATA;

import java.util.HashMap;

public class MetaDataUpdateCallback implements Converter {
    public final J42ApplicationMain_DATA data;
    public final Context context;
    public final String tag;
    public final int version;
    public final EventCounter counter;

    @Override
    public Object convert(Object o) {
        Boolean ok = (Boolean) o;
        if (ok) {
            try {
                if (data != null) {
                    HashMap counters = data.getJ42MetaDataCounters();
                    HashMap strings = data.getJ42MetaDataStrings();
                    // Both delays are set at this point, so the debug task does not wait for the
                    // meta upload's result.
                    TaskUtil.runDelayed(5000, new MetaDataUpdateTask(this, "", counters, strings));
                    // The locals are reused, but the meta task already holds its own references,
                    // so reassigning them does not change what it uploads.
                    counters = data.getJ42DebugDataCounters();
                    strings = data.getJ42DebugDataStrings();
                    TaskUtil.runDelayed(15000, new DebugDataUpdateTask(this, "", counters, strings));
                } else {
                    DebugLogger.logException(new ThrottleException("J42HA0226D: No Data"));
                }
            } catch (Exception e) {
                DebugLogger.logException("J42HA0229E: MetaData update failed.", e);
            }
        } else {
            // The failure code matches the J42HA0329 label passed to the network check in
            // checkNetworkMeta.
            counter.logProgramCheck(data, "J42HA0329E");
        }
        return null;
    }

    public MetaDataUpdateCallback(EventCounter counter, J42ApplicationMain_DATA data, Context context, String tag, int version) {
        this.counter = counter;
        this.data = data;
        this.context = context;
        this.tag = tag;
        this.version = version;
    }
}
