/*
 * Static helpers with no shared state: null-tolerant reads of Gson members, loading and ranking
 * gRPC providers, and mapping a cancelled gRPC Context to a Status. It also sets up and creates
 * WebViews, scales dp values and Base64 image assets by screen density, reads loose booleans from
 * ContentValues, and offers two okhttp request helpers. getBooleanOrDefault and getObjectField
 * both gate their reads on hasObjectField.
 */
package app.util2;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.vungle.warren.utility.ViewUtility;

import io.grpc.InternalServiceProviders;
import io.grpc.Status;

import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.TimeoutException;

public final class ServiceUtils {
    /**
     * True only for a JsonObject whose member is present, non-null and not a JsonNull.
     */
    public static boolean hasObjectField(JsonElement jsonElement, String memberName) {
        if (jsonElement == null) return false;

        if (jsonElement instanceof JsonNull) return false;

        // A JsonArray or JsonPrimitive is rejected here, so the getAsJsonObject call below cannot
        // throw.
        if (!(jsonElement instanceof JsonObject)) return false;

        JsonObject obj = jsonElement.getAsJsonObject();

        if (!obj.has(memberName)) return false;

        if (obj.get(memberName) == null) return false;

        JsonElement member = obj.get(memberName);
        Objects.requireNonNull(member);

        // Gson stores an explicit JSON null as JsonNull, so for member "a", {"a":null} gives false
        // while {"a":false} gives true.
        if (member instanceof JsonNull) return false;

        return true;
    }

    /**
     * Builds the provider list. Only candidates accepted by accessor.isAvailable are kept, and the
     * list is sorted by descending priority.
     */
    public static <T> List<T> loadProviders(Class<T> clazz, Iterable<Class<?>> hardcoded, ClassLoader cl, InternalServiceProviders.PriorityAccessor<T> accessor) {
        Iterable<T> candidates;
        boolean isAndroid;

        try {
            // Android is detected by whether android.app.Application can be loaded through cl. The
            // false argument skips class initialisation, and any Exception, such as
            // ClassNotFoundException, means not Android.
            Class.forName("android.app.Application", false, cl);
            isAndroid = true;
        } catch (Exception e) {
            isAndroid = false;
        }

        if (isAndroid) {
            candidates = new ArrayList<>();
            // On Android only the hardcoded classes are used. Each must be a subtype of clazz with
            // a public no-arg constructor, and a class that is not, or whose constructor throws,
            // is wrapped in ServiceConfigurationError, so one bad entry fails the whole load.
            for (Class<?> candidate : hardcoded) {
                Object candidateInstance;

                try {
                    candidateInstance = candidate.asSubclass(clazz)
                            .getConstructor()
                            .newInstance();
                } catch (Throwable t) {
                    throw new ServiceConfigurationError(
                            String.format(
                                    "Provider %s could not be instantiated %s", candidate.getName(), t),
                            t);
                }
                ((List) candidates).add(candidateInstance);
            }
        } else {
            // Off Android the given class loader is tried first. Only when it yields no provider
            // does the second load use ServiceLoader's default, the thread context class loader.
            ServiceLoader<T> serviceLoader = ServiceLoader.load(clazz, cl);
            Iterator<T> iter = serviceLoader.iterator();
            candidates = serviceLoader;
            if (!iter.hasNext()) {
                candidates = ServiceLoader.load(clazz);
            }
        }

        List<T> list = new ArrayList<>();

        for (T t : candidates) {
            // Filtering happens before sorting, so unavailable providers never reach the
            // comparator.
            if (accessor.isAvailable(t)) {
                list.add(t);
            }
        }

        // Reverse order puts the highest-ranked provider first. Equal priorities fall back to the
        // class names, as gRPC's own provider comparator does.
        Collections.sort(list, Collections.reverseOrder((a, b) -> {
            // Example: priorities 5 and 3 give 2, and the reversed order puts the priority-5
            // provider first. Ties compare class names, also reversed, so for equal priorities a.C
            // comes before a.B.
            int byPriority = accessor.getPriority(a) - accessor.getPriority(b);
            return byPriority != 0
                    ? byPriority : a.getClass().getName().compareTo(b.getClass().getName());
        }));

        // The returned list is read-only, so callers cannot add or remove providers.
        return Collections.unmodifiableList(list);
    }

    /**
     * Returns null while context.isCancelled() is false. Otherwise the cause maps to a status: no
     * cause gives CANCELLED, a timeout gives DEADLINE_EXCEEDED with its message, and anything else
     * goes through Status.fromThrowable.
     */
    public static Status statusFromContext(io.grpc.Context context) {
        Preconditions.checkNotNull(context, "context must not be null");
        if (!context.isCancelled()) {
            return null;
        }
        Throwable cause = context.cancellationCause();
        if (cause == null) {
            return Status.CANCELLED.withDescription("io.grpc.Context was cancelled without error");
        }
        if (cause instanceof TimeoutException) {
            return Status.DEADLINE_EXCEEDED.withDescription(cause.getMessage()).withCause(cause);
        }
        // fromThrowable searches the cause chain for an exception carrying a Status. When none is
        // found, it returns UNKNOWN with the given throwable as cause, which is the case tested
        // next.
        Status status = Status.fromThrowable(cause);
        // If fromThrowable gives UNKNOWN and holds this same cause, the result is reported as
        // CANCELLED "Context cancelled" instead.
        if (Status.Code.UNKNOWN.equals(status.getCode()) && status.getCause() == cause) {
            return Status.CANCELLED.withDescription("Context cancelled").withCause(cause);
        }
        // A status found in the chain keeps its code, but the cancellation cause replaces its
        // cause.
        return status.withCause(cause);
    }

    /**
     * Enables JavaScript, saved form data, file access and overview mode, disables built-in zoom
     * controls and the wide viewport, and leaves the view INVISIBLE, so showing it is up to the
     * caller.
     */
    public static void configureWebView(WebView view) {
        WebSettings settings = view.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(false);
        settings.setAllowFileAccess(true);
        view.setVisibility(View.INVISIBLE);
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
        // example, 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26, and 16 dp
        // gives 42.5, which becomes 42.
        return (int) ((((float) dp) * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * A missing, null or JsonNull member returns defaultValue.
     */
    public static boolean getBooleanOrDefault(JsonElement jsonElement, String memberName, boolean defaultValue) {
        if (hasObjectField(jsonElement, memberName)) {
            // Only absence falls back to the default; a present member goes to Gson's getAsBoolean
            // without further checks.
            return jsonElement.getAsJsonObject().get(memberName).getAsBoolean();
        }
        return defaultValue;
    }

    public static JsonObject getObjectField(JsonElement jsonElement, String memberName) {
        if (hasObjectField(jsonElement, memberName)) {
            // A present member that is not an object makes getAsJsonObject throw
            // IllegalStateException instead of returning null.
            return jsonElement.getAsJsonObject().get(memberName).getAsJsonObject();
        }
        return null;
    }

    public static Bitmap decodeAssetBitmap(ViewUtility.Asset asset, Context context) {
        // Use hardcoded 330 value
        int dpi = 330;
        Bitmap bmp;

        // Malformed Base64 input makes Base64.decode throw IllegalArgumentException.
        byte[] encodeByte = Base64.decode(asset.base64src, Base64.DEFAULT);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = dpi;
        // The target density is the source density times the display density, so the decoder
        // scales by that factor. For example, density 3.0 gives 990 over 330, so the image is
        // drawn three times larger.
        options.inTargetDensity = (int) (context.getResources().getDisplayMetrics().density * options.inDensity);
        // decodeByteArray returns null when the bytes are not a decodable image, and that null is
        // returned as is.
        bmp = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length, options);

        return bmp;
    }

    public static boolean getBooleanValue(ContentValues contentValues, String key) {
        Object object = contentValues.get(key);
        if (object == null) {
            return false;
        }
        try {
            return (Boolean) object;
        } catch (ClassCastException e) {
            // Reached only when the value is not a Boolean. "true" in any letter case gives true,
            // and only a String equal to "1" also matches, so "yes" or "0" gives false.
            if (object instanceof CharSequence) {
                return Boolean.valueOf(object.toString()).booleanValue() || "1".equals(object);
            } else if (object instanceof Number) {
                // intValue truncates, so 0.5 becomes 0 and reads as false, while 2 or -1 read as
                // true.
                return ((Number) object).intValue() != 0;
            } else {
                return false;
            }
        }
    }

    public static WebView createWebView(Context context) throws InstantiationException {
        try {
            return new WebView(context);
        } catch (Exception e) {
            // Only the message of the original exception is kept; the exception itself is not
            // attached.
            throw new InstantiationException(e.getMessage());
        }
    }

    public static boolean hasRequestBody(String method) {
        // The comparison is case-sensitive, so "GET" and "HEAD" return false, while "get" or
        // "POST" return true.
        return !method.equals("GET") && !method.equals("HEAD");
    }

    public static String urlWithQuery(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        // Both parts stay encoded, and scheme, host and fragment are dropped. For example, path
        // "/a/b" with query "x=1" gives "/a/b?x=1", and with no query just "/a/b".
        return query != null ? path + "?" + query : path;
    }
}
