package app.analytics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.auth.signin.AppInitializer;
import app.auth.signin.FirestoreSignInTask;
import app.auth.signin.SignInController;
import app.diagnostics.DebugLogger;
import app.runtime.CallbackResult;
import app.runtime.Converter;
import app.runtime.ThrottleException;
import app.ui.dialog.Localizer;
import app.util.AppUtils;
import app.util.FadeInRunnable;
import app.util.FadeOutRunnable;
import app.util.InvalidateRunnable;
import app.util.PermissionRequest;
import app.util.TaskUtil;

import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.symevex.android42.activity.J42Activity_Permission;
import com.symevex.tools.applausemeter.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Analytics, storage, intent and view helpers.
 *
 * @param <T> the type parameter
 */
public class AnalyticsHelper<T> {
    /**
     * Passes true to the callback when the permission is granted, otherwise starts the permission activity.
     *
     * @param context      the context
     * @param permission   the permission
     * @param callback     the callback
     */
    public static void requestPermission(Context context, String permission, Converter<Void, Boolean> callback) {
        // When the permission is already granted, the callback gets true at once and no activity
        // is started.
        boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        DebugLogger.logToCrashlytics("J42PM0052D: "+permission+" granted:"+granted);
        if (granted) {
            callback.convert(true);
            return;
        }


        // The callback waits in a static field for the permission activity, so a later request
        // replaces one still pending.
        J42Activity_Permission.pendingCallback = new PermissionRequest(callback, permission);
        Intent intent = new Intent(context, J42Activity_Permission.class);
        String[] permittedArray = { permission };
        // The activity receives the permission as a one-element array under "perms".
        intent.putExtra("perms", permittedArray);
        context.startActivity(intent);
}


    //--------
    // STORAGE
    /**
     * Records the hit time and increments hit counters, then copies extras and adds previous hits into counts.
     *
     * @param context          the context
     * @param prefix           the prefix
     * @param configScopeName  the name
     * @param packageName      the package name
     * @param counts           the counts
     * @param prevHits         the prevHits.
     * @param extras           the extras
     */
    public static void recordHits(Context context, String prefix, String configScopeName, String packageName, Map<String, Object> counts, Map<String, Long> prevHits, Map<String, Object> extras) {
        try {
            // Spaces are dropped, and scope and package name join without a separator: prefix "A",
            // scope "my scope" and package "p.q" give "A_myscopep.q".
            String keyField = (prefix + "_" + configScopeName + packageName).replace(" ", "");
            String k = keyField + "_HITS";
            String timeStampName = keyField + "_DATE";
            Locale locale = context.getResources().getConfiguration().locale;
            // Per-locale counter key, for example "A_myscopep.q_en-US".
            String countryName = keyField + "_" + locale.getLanguage() + "-" + locale.getCountry();
            Localizer messages = Localizer.getInstance();
            // The third counter key also carries both readings of the label, from the Localizer
            // and from the context, joined by '/', as in "..._en-US_[Label/Label]".
            String resourceLabelText = messages.getString(R.string.app_text_value).trim();
            resourceLabelText += "/" + context.getString(R.string.app_text_value);
            String countryNameByLabel = keyField + "_" + locale.getLanguage() + "-" + locale.getCountry() + "_[" + resourceLabelText + "]";
            // The timestamp is always written in US/Eastern time with an English locale, whatever
            // the device zone and language.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            TimeZone eastZone = TimeZone.getTimeZone("US/Eastern");
            formatter.setTimeZone(eastZone);
            final Date date = new Date(System.currentTimeMillis());
            // The date is overwritten on each call, while each of the three counters below grows
            // by one.
            counts.put(timeStampName, formatter.format(date));
            incrementCounter(k, counts);
            incrementCounter(countryName, counts);
            incrementCounter(countryNameByLabel, counts);
            // Extras are stored under the key prefix, replacing earlier values. Null values are
            // skipped.
            if (extras != null) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    String field = keyField + "_" + entry.getKey();
                    Object value = entry.getValue();
                    if (value != null) {
                        counts.put(field, value);
                    }
                }
            }
            // This runs after the extras. A previous hit is added to a Long already at the same
            // key, including one just copied from extras. Any other existing value is replaced.
            if (prevHits != null) {
                for (Map.Entry<String, Long> entry : prevHits.entrySet()) {
                    String field = keyField + "_" + entry.getKey();
                    Object value = entry.getValue();
                    Object prev = counts.get(field);
                    if (value != null) {
                        if (prev instanceof Long) {
                            value = (long) value + (long) prev;
                        }
                        counts.put(field, value);
                    }
                }
            }
        } catch (Exception ex) {
            DebugLogger.logException(new ThrottleException("J42FD0198E:", ex));
        }
    }


    /**
     * Records the hit time and increments the hit counter.
     *
     * @param context          the context
     * @param prefix           the prefix
     * @param configScopeName  the name
     * @param packageName      the package name
     * @param toCounts         the counts
     */
    public static void recordDailyHits(Context context, String prefix, String configScopeName, String packageName, Map<String, Object> toCounts) {
        try {
            // Same key scheme as recordHits, but only the date and the _HITS counter are written.
            String keyField = (prefix + "_" + configScopeName + packageName).replace(" ", "");
            String k = keyField + "_HITS";
            String timeStampName = keyField + "_DATE";
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            TimeZone eastZone = TimeZone.getTimeZone("US/Eastern");
            formatter.setTimeZone(eastZone);
            final Date date = new Date(System.currentTimeMillis());
            toCounts.put(timeStampName, formatter.format(date));

            // --------
            // Adds day count.
            incrementCounter(k, toCounts);
        } catch (Exception ex) {
            DebugLogger.logException(new ThrottleException("J42FD0198E:", ex));
        }
    }

    /**
     * Merges counts.
     *
     * @param context          the context
     * @param prefix           the prefix
     * @param configScopeName  the name
     * @param toCounts         the counts
     * @param fromPairs        the counts to add
     * @param toPairs          the nested counts to add
     */
    @SuppressWarnings("unchecked")
    public static void mergeCounts(Context context, String prefix, String configScopeName, Map<String, Object> toCounts,
                                   Map<String, Long> fromPairs, Map<String, Map<String, Long>> toPairs) {
        // Each nested map is merged into a map kept in toCounts under the outer key, created when
        // absent. An existing value there must be a map of Long values.
        if (toPairs != null) {
            for (Map.Entry<String, Map<String, Long>> entry : toPairs.entrySet()) {
                String firestoreKey = entry.getKey();
                Map<String, Long> pairs = entry.getValue();
                // Obtains destination map.
                Map<String, Long> destMap = (Map<String, Long>) toCounts.get(firestoreKey);
                if (destMap == null) {
                    destMap = new HashMap<>();
                    toCounts.put(firestoreKey, destMap);
                }
                for (Map.Entry<String, Long> pairEntry : pairs.entrySet()) {
                    String path = pairEntry.getKey();
                    Long added = pairEntry.getValue();
                    Long existing = destMap.get(path);
                    // A missing path starts from 0, so the first merge stores the incoming count.
                    // A null incoming count throws on unboxing.
                    if (existing == null) {
                        existing = 0L;
                        destMap.put(path, existing);
                    }
                    destMap.put(path, added+existing);
                }
            }
        }
        // Flat counts are merged after the nested ones, with the add-or-replace rule of addCounts.
        addCounts(fromPairs, toCounts);
    }


    /**
     * Starts a chooser for the intent when it can be resolved. Catches exceptions by any intent.
     *
     * @param context      the context
     * @param intent       the intent
     * @param name         the name
     * @param packages     not used
     * @return  true when success
     */
    @Deprecated
    public static boolean startIntentChooser(Context context, Intent intent, String name, List<String> packages) {
        boolean success = false;
        final int f = AppUtils.DEFAULT_FLAGS;
        try {
            // The package list is ignored here; null is passed in its place.
            if (AppUtils.canResolveIntent(context, intent, null)) {
                intent = Intent.createChooser(intent, name);
                // With a context that is not an Activity, nothing is started and false is returned
                // without logging.
                if (context instanceof Activity) {
                    Activity a = (Activity) context;
                    a.startActivity(intent);
                    success = true;
                }
            } else {
                Exception e1 = new ThrottleException("J42HA1054E: Intent not possible. "+name+" intent:"+intent);
                DebugLogger.logException(e1);
            }
        } catch (Exception e2) {
            DebugLogger.logException(new ThrottleException("J42HA1057E:", e2));
        }
        return success;
    }


    //----------------------
    // ANALYTICS

    /**
     * Logs a select_item event with the item name.
     */
    public static void logSelectItem(Context context, String itemId) {
        logEvent(context, FirebaseAnalytics.Event.SELECT_ITEM
                , FirebaseAnalytics.Param.ITEM_NAME, itemId);
    }

    /**
     * Logs an event with one string parameter to Firebase Analytics.
     *
     * @param context
     * @param eventName
     * @param fieldName
     * @param value
     */
    public static void logEvent(Context context, String eventName, String fieldName, String value) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle b = new Bundle();
        b.putString(fieldName, value);
        firebaseAnalytics.logEvent(eventName, b);
    }

    /**
     * Starts a chooser for result when the intent can be resolved. Catches ActivityNotFoundException.
     *
     * @param context      the context
     * @param intent       the intent
     * @param name         the name
     * @param requestCode  the request code, lower 16 bits are used
     * @param packages     the packages
     * @return  true when success
     */
    public static boolean startIntentForResult(Context context, Intent intent, String name, int requestCode, List<String> packages) {
        boolean success = false;
        try {
            // Unlike startIntentChooser, the package list is passed to the resolution check.
            if (AppUtils.canResolveIntent(context, intent, packages)) {
                intent = Intent.createChooser(intent, name);
                if (context instanceof Activity) {
                    Activity a = (Activity) context;
                    // Only the lower 16 bits are passed: 0x12345 becomes 0x2345, and the result
                    // comes back with that code.
                    a.startActivityForResult(intent, requestCode&0xFFFF);
                    success = true;
                }
            } else {
                Exception e1 = new ThrottleException("J42HA0150E: Intent not possible. "+name+" intent:"+intent);
                DebugLogger.logException(e1);
            }
        } catch (ActivityNotFoundException e2) {
            DebugLogger.logException(new ThrottleException("J42HA0154E:", e2));
        }
        return success;
    }

    //-------------------------
    // INTERNALS

    /**
     * Adds counts to the destination map. Null values are skipped.
     *
     * @param fromCounts   the counts to add
     * @param toCounts     the destination
     */
    public static void addCounts(Map<String, Long> fromCounts, Map<String, Object> toCounts) {
        if (fromCounts != null) {
            for (Map.Entry<String, Long> entry : fromCounts.entrySet()) {
                String name = entry.getKey();
                Object value = entry.getValue();
                // An existing Long is summed with the incoming value, and anything else is
                // replaced. {"a": 3} plus {"a": 2} gives 5, while {"a": "x"} plus {"a": 2} gives
                // 2.
                Object prev = toCounts.get(name);
                if (value != null) {
                    if (prev instanceof Long) {
                        value = (long) value + (long) prev;
                    }
                    toCounts.put(name, value);
                }
            }
        }
    }

    /**
     * Counter increment.
     *
     * @param key      the key
     * @param counts   the counts
     */
    @SuppressWarnings("WeakerAccess")
    public static void incrementCounter(String key, Map<String, Object> counts) {
        Object value = counts.get(key);
        // Anything but a Long restarts at 0, including an absent key or an Integer, so Integer 5
        // becomes Long 1.
        if (!(value instanceof Long)) {
            value = "0";
        }
        long i = Long.parseLong(value.toString());
        i++;
        counts.put(key, Long.valueOf(i));
    }



    /**
     * Collects the views under viewGroup and runs a FadeOutRunnable after the delay.
     *
     * @param activity
     * @param delayMillis
     * @param fadeDuration
     * @param viewGroup
     * @param runnable
     */
    @Deprecated
    public static void fadeOutAfter(Activity activity, long delayMillis, long fadeDuration, View viewGroup, Runnable runnable) {
        List<View> views = new ArrayList<>();
        // Views are collected now, not when the delayed runnable runs.
        AnalyticsHelper.collectViews(activity, views, View.class, viewGroup);
        runnable = new FadeOutRunnable(activity, views, viewGroup, fadeDuration, null);
        // Starts after the first delay; fadeDuration is handed to the fade runnable.
        TaskUtil.runDelayed(delayMillis, runnable);
    }
    /**
     * Collects the views under viewGroup and runs a FadeInRunnable after the delay.
     *
     * @param activity
     * @param delayMillis
     * @param fadeDuration
     * @param viewGroup
     * @param runnable
     */
    @Deprecated
    public static synchronized void fadeInAfter(Activity activity, long delayMillis, long fadeDuration, View viewGroup, Runnable runnable) {
        // Synchronized on the class. This orders only collection and scheduling, not the fades
        // themselves.
        List<View> views = new ArrayList<>();
        AnalyticsHelper.collectViews(activity, views, View.class, viewGroup);
        runnable = new FadeInRunnable(activity, views, viewGroup, fadeDuration, null);
        TaskUtil.runDelayed(delayMillis, runnable);
    }


    /**
     * Adds views from the view tree to the collection.
     *
     * @param context
     * @param collection  where views are added.
     * @param clazz the view type to collect
     * @param viewGroup from where to start traverse.
     * @param <T> type of view
     */
    public static <T extends View> void collectViews(Context context, List<T> collection, Class<T> clazz, View viewGroup) {
        if (viewGroup != null) {
            // The starting view itself is added when it is an instance of clazz.
            if (clazz.isAssignableFrom(viewGroup.getClass())) {
                collection.add((T) viewGroup);
            }
            // Descends recursively through every child, so each child of the type is added once,
            // by its own call; a laid-out navigation view's headers are reached through its menu
            // view. A view that is not a group ends the descent.
            if (viewGroup instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) viewGroup;
                for (int i = 0; i!=container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    collectViews(context, collection, clazz, child);
                }
            }
        }
    }

    /**
     * Passes the Firestore settings value of the scope's app to the callback.
     *
     * @param context    the context
     * @param scope      the config scope.
     * @param callback   receives the result, also on failure.
     */
    public static void queryFirestore(Context context, AppInitializer.ConfigScope scope, Converter<Void, CallbackResult<String>> callback) {
        try {
            FirebaseApp app = AppInitializer.getOrCreateApp(context, scope);
            // With no app for the scope, the callback gets a failed result with a null value.
            if (app == null) {
                final CallbackResult<String> callbackResult = new CallbackResult<>(false, null);
                callback.convert(callbackResult);
            } else {
                FirebaseFirestore instance = FirebaseFirestore.getInstance(app);
                FirebaseFirestoreSettings settings = instance.getFirestoreSettings();
                final CallbackResult<String> callbackResult = new CallbackResult<>(true, settings.getHost());
                callback.convert(callbackResult);
            }
        } catch (Exception e) {
            DebugLogger.logException(new ThrottleException("J42FD0051E:", e));
            // On an exception, the failed result carries the exception message as its value.
            final CallbackResult<String> callbackResult = new CallbackResult<>(false, e.getMessage());
            callback.convert(callbackResult);
        }
    }

    /**
     * Check dynamic tag in several tag containers.
     *
     * @param context
     * @param v
     * @param id
     * @return
     */
    public static boolean hasDynamicTag(Context context, View v, int id) {
        boolean hasTag =false;
        Localizer localizer = Localizer.getInstance();
        {
            // The plain tag is checked first. Matching is by substring, so label "ab" matches tag
            // "xaby".
            Object tagObject = v.getTag();
            if (tagObject instanceof String) {
                String tag = localizer.getString(id);
                hasTag = ((String) tagObject).contains(tag);
            }
        }
        // Next come the three keyed tags, stopping at the first String that contains the label.
        // Tags that are not Strings are ignored.
        if (!hasTag) {
            String tag = localizer.getString(id);
            Object[] tagObjects = new Object[] {
                    v.getTag(R.string.j42tag_DYNAMIC_EXTRA_KEY_A),
                    v.getTag(R.string.j42tag_DYNAMIC_EXTRA_KEY_B),
                    v.getTag(R.string.j42tag_DYNAMIC_EXTRA_KEY_C)
            };
            for (Object tagObject : tagObjects) {
                if (tagObject instanceof String) {
                    hasTag = ((String) tagObject).contains(tag);
                    if (hasTag) {
                        break;
                    }
                }
            }
        }
        return hasTag;
    }

    /**
     * Reads the value after '#' in the comma-separated tag entry that contains the label.
     * Returns 0 when there is no such entry or it cannot be parsed.
     * @param v
     * @param labelId
     * @param radix
     * @return
     */
    @SuppressWarnings("Duplicates")
    public static int readTagValue(View v, int labelId, int radix) {
        int size = 0;
        Localizer localizer = Localizer.getInstance();
        {
            Object tagObject = v.getTag();
            try {
                if (tagObject instanceof String) {
                    String tag = localizer.getString(labelId);
                    // Example: tag "w#1A,h#20" with label "h" and radix 16 gives 0x20, that is 32.
                    StringTokenizer subTags = new StringTokenizer((String) tagObject, ",", false);
                    while (subTags.hasMoreTokens()) {
                        String listItem = subTags.nextToken();
                        // The first entry containing the label anywhere wins, so label "h" also
                        // matches an entry "height#5".
                        if (listItem.contains(tag)) {
                            StringTokenizer valueTag = new StringTokenizer(listItem, "#", false);
                            valueTag.nextToken(); // skip-it is label
                            String token = valueTag.nextToken();
                            long value = Long.parseLong(token, radix);
                            // The long is narrowed to int, keeping only its low 32 bits.
                            size = (int) value;
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
        return size;
    }

    /**
     * Ensures redraw on View.
     *
     * @param v
     */
    public static void refreshView(Context context, View v) {
        boolean onUiThread = TaskUtil.isMainThread();
        if (onUiThread) {
            v.invalidate();
        } else {
            // Off the main thread, the redraw is posted only when the context is an Activity; with
            // any other context nothing is redrawn.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.runOnUiThread(new InvalidateRunnable(v));
            }
        }
    }

    /**
     * Signs in for the scope and then runs a FirestoreSignInTask with the given values.
     */
    public static void fetchAndLog(Context context, AppInitializer.ConfigScope scope, String prefix,  String configScopeName, String packageName,
                                   Map<String, Long> prevValues, Map<String, Map<String, Long>> prevPairs,
                                   Converter<Void, CallbackResult<String>> logToFirestoreListener) {
        // The app is resolved before sign-in and handed to the task as returned, even when null.
        FirebaseApp app = AppInitializer.getOrCreateApp(context, scope);
        FirestoreSignInTask task = new FirestoreSignInTask(app, scope, prefix, configScopeName, packageName, context, prevValues, prevPairs, logToFirestoreListener);
        SignInController.signIn(context, scope, false, task);
    }


}
