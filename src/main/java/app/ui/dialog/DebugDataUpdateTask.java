/*
 * Uploads, with the DEBUG scope, the debug counters and strings captured by MetaDataUpdateCallback
 * when run 15000 ms after the network check. The anonymous callback saves empty debug maps on
 * success and counts an EVENT_UPDATE_ERROR_333 app event on failure. Both paths log the result.
 */
package app.ui.dialog;

import app.analytics.AnalyticsHelper;
import app.auth.signin.AppInitializer;
import app.diagnostics.DebugLogger;
import app.runtime.CallbackResult;
import app.runtime.Converter;

import java.util.HashMap;

public class DebugDataUpdateTask implements Runnable {

    public final HashMap counters;
    public final HashMap strings;
    public final MetaDataUpdateCallback owner;

    @Override
    public void run() {
        DebugLogger.logToCrashlytics("J42HA0285D: 15sec update DEBUG DATA timer fired.");
        AnalyticsHelper.fetchAndLog(owner.context, AppInitializer.ConfigScope.DEBUG, owner.tag, "v" + owner.version, "", counters, strings, new Converter() {

            @Override
            public Object convert(Object response) {
                CallbackResult result = (CallbackResult) response;
                if (result.success) {
                    // Stores empty maps in place of the debug counters and strings that were just
                    // sent; the last argument is false for counters and true for strings.
                    owner.data.putJ42DebugDataCounters(owner.context, new HashMap(), false);
                    owner.data.putJ42DebugDataStrings(owner.context, new HashMap(), true);
                } else {
                    owner.counter.logAppEvent(owner.context, owner.data, "EVENT_UPDATE_ERROR_333");
                }
                DebugLogger.logToCrashlytics("J42HA0296D: 15sec DEBUG DATA update result. "+result);
                return null;

            }
        });

    }

    /**
     * The tag parameter is not stored; owner.tag is what gets sent.
     */
    public DebugDataUpdateTask(MetaDataUpdateCallback owner, String tag, HashMap counters, HashMap strings) {
        this.owner = owner;
        this.counters = counters;
        this.strings = strings;
    }
}
