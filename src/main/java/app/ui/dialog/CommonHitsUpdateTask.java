/*
 * Runs the delayed two-step upload of common data. run first calls fetchAndLog with the
 * COMMON_HITS scope and no maps. HitsTask receives that result and, only on success, calls
 * fetchAndLog again with the COMMON scope and the captured counters and strings, handing that
 * result to CommonCountersCallback. A failed first step records an update-error event and skips
 * the second.
 */
package app.ui.dialog;

import app.analytics.AnalyticsHelper;
import app.auth.signin.AppInitializer;
import app.diagnostics.DebugLogger;
import app.runtime.CallbackResult;
import app.runtime.Converter;

import java.util.HashMap;

public class CommonHitsUpdateTask implements Runnable {

    public final HashMap counters;
    public final HashMap strings;
    public final CommonDataUpdateCallback owner;

    @Override
    public void run() {
        DebugLogger.logToCrashlytics("J42HA0193D: 2sec COMMON HITS/DATA update timer fired.");
        // The tag and version come from the owner callback; a version of 3 is sent as "v3".
        AnalyticsHelper.fetchAndLog(owner.context, AppInitializer.ConfigScope.COMMON_HITS, owner.tag, "v" + owner.version, "", null, null, new HitsTask(this));
    }

    /**
     * The tag parameter is not stored; owner.tag is what gets sent.
     */
    public CommonHitsUpdateTask(CommonDataUpdateCallback owner, String tag, HashMap counters, HashMap strings) {
        this.owner = owner;
        this.counters = counters;
        this.strings = strings;
    }

    /**
     * Links the first upload's result to the second, and keeps the enclosing task so
     * CommonCountersCallback can reach the owner through it.
     */
    static class HitsTask implements Converter {
        final CommonHitsUpdateTask outer;

        @Override
        public Object convert(Object additional) {
            CallbackResult result = (CallbackResult) additional;
            if (result.success) {
                AnalyticsHelper.fetchAndLog(outer.owner.context, AppInitializer.ConfigScope.COMMON, outer.owner.tag, "v" + outer.owner.version, "", outer.counters, outer.strings, new CommonCountersCallback(this));
            } else {
                outer.owner.counter.logAppEvent(outer.owner.context, outer.owner.data, "EVENT_UPDATE_ERROR_223");
            }
            DebugLogger.logToCrashlytics("J42HA0224D: 2sec COMMON HITS update result. "+result);
            return null;
        }

        HitsTask(CommonHitsUpdateTask outer) {
            this.outer = outer;
        }
    }
}
