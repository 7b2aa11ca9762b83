/*
 * Persists Serializable objects as Base64 strings in SharedPreferences, checks whether an intent
 * has a target outside an exclusion list, and checks network reachability with callbacks.
 * restoreObject and saveObject take the preferences file from the object's simple class name and
 * the key from its package, while loadPreference and storePreference take both explicitly, so each
 * pair reads back only what its partner wrote. Serialized bytes are Base64-encoded and kept as
 * ISO-8859-1 strings, which map each encoded byte to one character and back. checkNetwork reads
 * connectivity, optionally probes public DNS servers through checkReachable, and delivers the
 * Boolean through TaskUtil. The storage methods log serialization and commit failures instead of
 * throwing them.
 */
package app.util;

import app.analytics.AnalyticsHelper;
import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;

public class AppUtils {
    /**
     * Used as the mode for getSharedPreferences and as the flags for queryIntentActivities; 0 is
     * the private mode for preferences.
     */
    public static final int DEFAULT_FLAGS = 0;

    static {
        java.util.Collections.asLifoQueue(new java.util.LinkedList<java.lang.Runnable>());
    }

    /**
     * Returns the stored copy for this object's class if one exists, otherwise the given instance,
     * which serves as the default; any failure also returns the default.
     */
    public static <T extends java.io.Serializable> T restoreObject(android.content.Context context, T serializable) {
        try {
            T result = serializable;
            // Classes with the same simple name in different packages share one file but are kept
            // apart by the package key below.
            android.content.SharedPreferences prefs = context.getSharedPreferences(serializable.getClass()
                    .getSimpleName(), DEFAULT_FLAGS);
            java.lang.Package pack = serializable.getClass()
                    .getPackage();
            // getPackage can return null, in which case nothing is read and the default is
            // returned.
            if (pack != null) {
                java.lang.String data = prefs.getString(pack.toString(), null);
                // The generic cast is unchecked, so a stored object of another type is not caught
                // here and only fails where the caller uses it as T.
                T temp = data != null ? (T) SerializationUtil.deserialize(android.util.Base64
                        .decode(data.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), android.util.Base64.DEFAULT)) : null;
                if (temp != null)
                    result = temp;
            }
            return result;
        } catch (Exception exception) {
            DebugLogger.logException("J42UA0581E:", exception);
        }
        return serializable;
    }

    /**
     * Writes the object in the same file and under the same key that restoreObject reads, and
     * returns the serialized length in bytes; null input writes nothing and returns 0.
     */
    public static long saveObject(android.content.Context context, java.io.Serializable dataObject) {
        long result = 0l;
        if (dataObject != null)
            try {
                android.content.SharedPreferences.Editor prefs = context.getSharedPreferences(dataObject.getClass()
                        .getSimpleName(), DEFAULT_FLAGS)
                        .edit();
                byte[] bytes = SerializationUtil.serialize(byte[].class, dataObject);
                // The length is recorded before the write, so a failed commit is logged but the
                // method still returns the nonzero length.
                result = bytes.length;

                String data = new String(android.util.Base64.encode(bytes, android.util.Base64.DEFAULT),
                        java.nio.charset.StandardCharsets.ISO_8859_1);
                java.lang.Package pack = dataObject.getClass()
                        .getPackage();
                boolean success = false;
                if (pack != null) {
                    prefs.putString(pack.toString(), data);
                    // commit writes synchronously and reports success; a false result or a missing
                    // package becomes an exception that the catch below logs.
                    success = prefs.commit();
                }
                if (!success)
                    throw new ThrottleException("J42UA0253E: Failed to save changes.");
            } catch (Exception exception) {
                DebugLogger.logException("J42UA0544E:", exception);
            }
        return result;
    }

    /**
     * Reads the Base64 string under key in the named file and deserializes it; a missing key or
     * any failure yields null.
     */
    public static <T extends java.io.Serializable> T loadPreference(android.content.Context context, String name, String key) {
        T temp = null;
        try {
            String data = context.getSharedPreferences(name, DEFAULT_FLAGS)
                    .getString(key, null);
            if (data != null)
                temp = (T) SerializationUtil.deserialize(android.util.Base64.decode(data.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1),
                        android.util.Base64.DEFAULT));
            return temp;
        } catch (Exception exception) {
            DebugLogger.logException(exception);
        }
        return temp;
    }

    /**
     * Drops each matching activity whose string form contains any excluded substring and reports
     * whether one is left; for example, two matches with one excluded leaves one, so the result is
     * true, and a null list excludes nothing.
     */
    public static boolean canResolveIntent(android.content.Context context, android.content.Intent intent,
                                           java.util.List<String> excluded) {
        android.content.pm.PackageManager packageManager = context.getPackageManager();
        java.util.List<android.content.pm.ResolveInfo> list = packageManager.queryIntentActivities(intent, DEFAULT_FLAGS);
        java.util.Iterator<android.content.pm.ResolveInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            android.content.pm.ResolveInfo info = iterator.next();
            if (excluded != null)
                for (String test : excluded)
                    if (info.toString()
                            .contains(test)) {
                        // Removing through the iterator keeps the loop valid, and break is needed
                        // because remove may be called only once per call to next.
                        iterator.remove();
                        break;
                    }
        }
        return list.size() > 0;
    }

    /**
     * Tries each server in array order with a TCP connect to portNumber, stops at the first that
     * accepts, and passes whether any did to the callback; an empty array reports false.
     */
    public static void checkReachable(final android.content.Context context, final String application,
                                      final String[] servers, final int portNumber, final app.runtime.Converter<Void, Boolean> callback) {
        // Sockets are opened only off the main thread; on the main thread the same call is handed
        // to TaskUtil.runDelayed with 10 and retried from there.
        if (!TaskUtil.isMainThread()) {
            boolean success = false;
            // Tags this thread's socket traffic for TrafficStats accounting.
            android.net.TrafficStats.setThreadStatsTag(0x576);
            java.net.Socket socket;
            java.net.SocketAddress socketAddress;
            for (String server : servers) {
                socket = new java.net.Socket();
                socketAddress = new java.net.InetSocketAddress(server, portNumber);
                // Each server gets a 1500 ms connect timeout, so four unreachable servers can take
                // about six seconds before the callback.
                try {
                    /* Connect to the remote host */
                    socket.connect(socketAddress, 1500);
                    socket.close();
                    success = true;
                    break;
                } catch (Exception exception) {
                    // Each failed server logs its own analytics event naming the application and
                    // the server.
                    AnalyticsHelper.logSelectItem(context, "EVENT_NODNS:" + application + "_" + server);
                }
            }
            callback.convert(success);
        } else
            TaskUtil.runDelayed(5 + 5, new java.lang.Runnable() {
                public void run() {
                    checkReachable(context, application, servers, portNumber, callback);
                }
            });
    }

    /**
     * Schedules a connectivity check and reports a Boolean to callback; with ping set, a connected
     * device must also reach a DNS server on port 53. On the paths through runWithViewsHidden the
     * context must be an Activity, or the cast throws.
     */
    public static void checkNetwork(final android.content.Context context, final String host, final boolean ping,
                                    final app.runtime.Converter<?, Boolean> callback) {
        // Captured before scheduling so the runnable knows which thread the caller was on; only
        // the offline branch uses it.
        final boolean mainThread = TaskUtil.isMainThread();
        TaskUtil.runDelayed(5 + 5, new Runnable() {
            public void run() {
                /* counts as connected unless the connectivity service reports otherwise */
                boolean active = true;
                try {
                    android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                    if (manager != null) {
                        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
                        active = info != null && info.isConnected();
                    }
                } catch (Exception exception) {
                    DebugLogger.logException("J42UA1371E:", exception);
                }

                // With a null callback the check still runs but its result is dropped.
                if (callback != null) {
                    // Connected with ping probes DNS, connected without ping reports true, and
                    // offline reports false, routed through runWithViewsHidden only when the
                    // caller was on the main thread and otherwise called directly.
                    if (active) {
                        if (ping) {
                            /* check the google DNS servers, IPv4 and IPv6 */
                            final String[] servers = new String[] {"8.8.8.8", "8.8.4.4", "2001:4860:4860::8888",
                                    "2001:4860:4860::8844"};
                            // The probe result reaches callback through a CallbackRunner run by
                            // TaskUtil.runWithViewsHidden.
                            checkReachable(context, host, servers, 53/* DNS */,
                                    new app.runtime.Converter<Void, Boolean>() {
                                        public Void convert(final Boolean result) {
                                            TaskUtil.runWithViewsHidden(((android.app.Activity) context), 5 + 5,
                                                    new CallbackRunner(callback, result));
                                            return null;
                                        }
                                    });
                        } else
                            TaskUtil.runWithViewsHidden((android.app.Activity) context, 5 + 5,
                                    new Runnable() {
                                        public void run() {
                                            callback.convert(true);
                                        }
                                    });
                    } else if (mainThread)
                        TaskUtil.runWithViewsHidden((android.app.Activity) context, 5 + 5,
                                new Runnable() {
                                    public void run() {
                                        callback.convert(false);
                                    }
                                });
                    else
                        callback.convert(active);
                }
            }
        });
    }

    /**
     * Counterpart of loadPreference: a null value removes the key with apply, which writes in the
     * background; any other value is serialized, Base64-encoded and written with commit, and a
     * failed commit is logged.
     */
    public static <T extends java.io.Serializable> void storePreference(android.content.Context context, String name,
                                                                        String key, T value) {
        if (value == null) {
            android.content.SharedPreferences.Editor editor = context.getSharedPreferences(name, DEFAULT_FLAGS)
                    .edit();
            editor.remove(key);
            editor.apply();
        } else
            try {
                android.content.SharedPreferences.Editor editor = context.getSharedPreferences(name, DEFAULT_FLAGS)
                        .edit();
                byte[] bytes = SerializationUtil.serialize(byte[].class, value);
                String data = new String(android.util.Base64.encode(bytes, android.util.Base64.DEFAULT),
                        java.nio.charset.StandardCharsets.ISO_8859_1);
                editor.putString(key, data);
                if (!editor.commit())
                    throw new ThrottleException("J42UA0380E: Failed to save changes.");
            } catch (Exception exception) {
                DebugLogger.logException("J42UA0722E:", exception);
            }
    }

    /**
     * Opens a chooser only when canResolveIntent finds a target outside the exclusions and the
     * context is an Activity, returning true only then; otherwise, or on any exception, it returns
     * false.
     */
    @Deprecated
    public static boolean startChooser(android.content.Context context, android.content.Intent intent, String hint,
                                       int code, java.util.List<String> excluded) {
        try {
            if (canResolveIntent(context, intent, excluded)) {
                android.content.Intent chooser = android.content.Intent.createChooser(intent, hint);
                // The request code is masked to its low 16 bits, so 0x12345 becomes 0x2345.
                if (context instanceof android.app.Activity) {
                    ((android.app.Activity) context).startActivityForResult(chooser, 0x0000FFFF & code);
                    return true;
                }
            } else {
                DebugLogger.logException(new ThrottleException("J42HA1036E: Intent not possible. " + hint + " intent:"
                        + intent));
            }
        } catch (Exception exception) {
            DebugLogger.logException("J42HA1039E:", exception);
        }
        return false;
    }
}
