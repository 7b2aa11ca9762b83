/*
 * Uploads, with the DEFAULT scope, the meta counters and strings captured by
 * MetaDataUpdateCallback when run 5000 ms after the network check. On success the anonymous
 * callback stores empty maps in place of the meta counters and strings; on failure it counts an
 * EVENT_UPDATE_ERROR_222 app event. Both paths log the result.
 */
package app.ui.dialog;

import app.analytics.AnalyticsHelper;
import app.auth.signin.AppInitializer;
import app.diagnostics.DebugLogger;
import app.runtime.CallbackResult;
import app.runtime.Converter;

import java.util.HashMap;

public class MetaDataUpdateTask implements Runnable {

    public final HashMap counters;
    public final HashMap strings;
    public final MetaDataUpdateCallback owner;

    @Override
    public void run() {
        DebugLogger.logToCrashlytics("J42HA0212D: 5sec META DATA timer fired.");
        AnalyticsHelper.fetchAndLog(owner.context, AppInitializer.ConfigScope.DEFAULT, owner.tag, "v" + owner.version, "", counters, strings, new Converter() {

            @Override
            public Object convert(Object response) {
                CallbackResult result = (CallbackResult) response;
                if (result.success) {
                    owner.data.putJ42MetaDataCounters(owner.context, new HashMap(), false);
                    owner.data.putJ42MetaDataStrings(owner.context, new HashMap(), true);
                } else {
                    // The error is counted through the owner's EventCounter, so it goes into
                    // data's meta counters and into the EVENT_APP common counter.
                    owner.counter.logAppEvent(owner.context, owner.data, "EVENT_UPDATE_ERROR_222");
                }
                DebugLogger.logToCrashlytics("J42HA0223D: 5sec META DATA update result. "+result);
                return null;

            }
        });

    }

    /**
     * The tag parameter is not stored; owner.tag is what gets sent.
     */
    public MetaDataUpdateTask(MetaDataUpdateCallback owner, String tag, HashMap counters, HashMap strings) {
        this.owner = owner;
        this.counters = counters;
        this.strings = strings;
    }
}
