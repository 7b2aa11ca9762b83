/*
 * Handles the result of the common-scope upload that ends the chain started by
 * CommonDataUpdateCallback. On success it stores empty maps in place of the common counters and
 * strings; on failure it records an update-error app event. Either way it logs the result.
 */
package app.ui.dialog;

import app.diagnostics.DebugLogger;
import app.runtime.CallbackResult;
import app.runtime.Converter;

import java.util.HashMap;

public class CommonCountersCallback implements Converter {

    /**
     * All owner state is reached through hitsTask.outer.owner, the CommonDataUpdateCallback that
     * scheduled the chain.
     */
    public final CommonHitsUpdateTask.HitsTask hitsTask;

    @Override
    public Object convert(Object o) {
        CallbackResult result = (CallbackResult) o;
        if (result.success) {
            // Counters are saved with false and strings with true as the last argument.
            hitsTask.outer.owner.data.putJ42CommonDataCounters(hitsTask.outer.owner.context, new HashMap(), false);
            hitsTask.outer.owner.data.putJ42CommonDataStrings(hitsTask.outer.owner.context, new HashMap(), true);
        } else {
            hitsTask.outer.owner.counter.logAppEvent(hitsTask.outer.owner.context, hitsTask.outer.owner.data, "EVENT_UPDATE_ERROR_216");
        }
        DebugLogger.logToCrashlytics("J42HA0216D: 2sec COMMON DATA update result. "+result);
        return null;
    }

    public CommonCountersCallback(CommonHitsUpdateTask.HitsTask hitsTask) {
        this.hitsTask = hitsTask;
    }
}
