/*
 * Counts events into maps held by the application data object, forwards them to analytics and
 * starts the delayed uploads of those maps. Event logging adds the count to a per-name meta
 * counter and to a shared EVENT_APP or EVENT_USER common counter, then logs one select-item
 * analytics entry per unit. Program checks go to nested per-key string counts in the debug
 * strings. checkNetworkData and checkNetworkMeta begin the upload chains through
 * CommonDataUpdateCallback and MetaDataUpdateCallback, and the map-updating methods catch and log
 * their exceptions instead of throwing.
 */
package app.ui.dialog;

import android.content.Context;

import app.analytics.AnalyticsHelper;
import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.util.AppUtils;

import com.symevex.android42.application.J42ApplicationMain_DATA;

import java.util.HashMap;
import java.util.Map;

public class EventCounter {

    /**
     * Every constructor call sets this field, so it holds the most recently created instance.
     */
    public static EventCounter instance;

    /**
     * Increments data's debug strings at [key][subKey] and creates the inner map on first use. For
     * example, two calls with PROGRAM_CHECK and J42HA0250E leave {PROGRAM_CHECK={J42HA0250E=2}}.
     * Null data is logged as an exception and not counted.
     */
    public final void incrementStringCounter(J42ApplicationMain_DATA data, String key, String subKey) {
        try {
            if (data != null) {
                Map<String, Map<String, Long>> map = data.getJ42DebugDataStrings();
                Map<String, Long> subCounts = map.get(key);
                if (subCounts == null) {
                    subCounts = new HashMap<>();
                    map.put(key, subCounts);
                }
                Long value = subCounts.get(subKey);
                if (value == null) {
                    subCounts.put(subKey, 1L);
                } else {
                    subCounts.put(subKey, value + 1);
                }
            } else {
                DebugLogger.logException(new ThrottleException("J42HA0111E: Null Data"));
            }

        } catch (Exception e) {
            DebugLogger.logException("J42HA0114E:", e);
        }
    }

    public EventCounter() {
        instance = this;
    }


    /**
     * Returns the stored instance; when none exists yet, it constructs one, which the constructor
     * then stores.
     */
    public static EventCounter getInstance() {
        if (instance == null) {
            return new EventCounter();
        }
        return instance;
    }

    public final void addCommonCounter(J42ApplicationMain_DATA data, String name, long by) {
        try {
            if (data != null) {
                addToCounter(name, data.getJ42CommonDataCounters(), by);
            } else {
                DebugLogger.logException(new ThrottleException("J42HA0085E: Null Data"));
            }
        } catch (Exception e) {
            DebugLogger.logException("J42HA0088E:", e);
        }
    }

    public final void addMetaCounter(J42ApplicationMain_DATA data, String name, long by) {
        try {
            if (data != null) {
                addToCounter(name, data.getJ42MetaDataCounters(), by);
            } else {
                DebugLogger.logException(new ThrottleException("J42HA0069E: Null Data"));
            }
        } catch (Exception e) {
            DebugLogger.logException("J42HA0072E:", e);
        }
    }

    /**
     * A missing key counts as zero: adding 3 to an absent key stores 3, and then adding 2 stores
     * 5. A null map throws inside the try and is only logged.
     */
    public final void addToCounter(String key, Map<String, Long> counters, long by) {
        try {
            Long counter = counters.get(key);
            // The conditional unboxes counter to long and reboxes the sum, so the addition is done
            // in long arithmetic.
            counter = (null == counter) ? 0 : counter;
            counters.put(key, counter + by);
        } catch (Exception e) {
            DebugLogger.logException("J42HA0143E:", e);
        }
    }

    public void logAppEvent(Context context, J42ApplicationMain_DATA data, String name) {
        logAppEventCount(context, data, name, 1);
    }

    public void logAppEventCount(Context context, J42ApplicationMain_DATA data, String name, long count) {
        addMetaCounter(data,  name, count);
        addCommonCounter(data,  "EVENT_APP", count);
        // One analytics entry is logged per unit of count: a count of 3 logs name three times, and
        // 0 logs none.
        for (int i = 0; i != count; i++) {
            AnalyticsHelper.logSelectItem(context, name);
        }
    }

    // user events
    public void logUserEvent(Context context, J42ApplicationMain_DATA data, String name) {
        // Behaves like logAppEvent with a count of one, except that the shared common counter is
        // EVENT_USER.
        addMetaCounter(data, name, 1);
        addCommonCounter(data, "EVENT_USER", 1);
        for (int i = 0; i != 1; i++) {
            AnalyticsHelper.logSelectItem(context, name);
        }
    }

    /**
     * Checks the network again, then CommonDataUpdateCallback sends the common hits and counters
     * after 2 s.
     */
    public void checkNetworkData(Context context, J42ApplicationMain_DATA data, String tag, int version) {
        AppUtils.checkNetwork(context, "J42HA0250", false, new CommonDataUpdateCallback(this, data, context, tag, version));
    }

    /**
     * Checks the network again, then MetaDataUpdateCallback sends the meta data after 5 s and the
     * debug data after 15 s.
     */
    public void checkNetworkMeta(Context context, J42ApplicationMain_DATA data, String tag, int version) {
        AppUtils.checkNetwork(context, "J42HA0329", false, new MetaDataUpdateCallback(this, data, context, tag, version));
    }

    /**
     * Records name under PROGRAM_CHECK in the debug strings and also sends it to the crash log.
     */
    public void logProgramCheck(J42ApplicationMain_DATA data, String name) {
        incrementStringCounter(data, "PROGRAM_CHECK", name);
        DebugLogger.logToCrashlytics("J42HA0078D: PROGRAM_CHECK:"+name);
    }
}
