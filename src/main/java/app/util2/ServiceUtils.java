package app.util2;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import c.c.c.a.j_2;
import c.c.c.a.k;
import c.c.f.q;
import c.c.f.s;
import c.c.f.t;

import com.vungle.warren.utility.ViewUtility;

import e.a.a1;
import e.a.b1;
import e.a.c1;
import e.a.j1.h_2;
import e.a.j1.i1;
import e.a.j1.l1;
import e.a.j1.l2;
import e.a.j1.s2;

import app.http.r;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.TimeoutException;

public final class ServiceUtils {
    /**
     * Returns a fresh l2 only while l2.e is still null. Once l2.e is set, an h_2 is returned
     * instead.
     */
    public static l1 createDefaultFactory() {
        boolean unset = (l2.e == null);

        if (unset) {
            l2 factory = new l2();

            return factory;
        }

        return new h_2();
    }

    /**
     * Reads the list stored under the given key and parses its entries as status codes.
     */
    public static Set<c1.b_2> parseStatusCodes(
            Map<String, ?> serviceConfig, String fieldName) {
        // When the key yields no list, the result is null rather than an empty set.
        List<?> statusCodes = i1.b(serviceConfig, fieldName);
        if (statusCodes == null) {
            return null;
        }
        EnumSet<c1.b_2> codes = EnumSet.noneOf(c1.b_2.class);
        for (Object obj : statusCodes) {
            c1.b_2 code;
            // Numeric codes arrive as Double. For example, 4.0 passes the integral check as 4,
            // while 4.5 fails it.
            if (obj instanceof Double) {
                Double statusCodeDouble = (Double) obj;
                int statusCodeInt = statusCodeDouble.intValue();
                j_2.a(
                        statusCodeInt == statusCodeDouble,
                        "Status code %s is not integral",
                        obj);
                // The second check rejects a number whose resolved code reports a different value
                // in m.
                code = c1.c(statusCodeInt).a;
                j_2.a(
                        code.m == statusCodeDouble.intValue(),
                        "Status code %s is not valid",
                        obj);
            } else if (obj instanceof String) {
                try {
                    // A string must match an enum constant name exactly, including case.
                    code = c1.b_2.valueOf((String) obj);
                } catch (IllegalArgumentException iae) {
                    throw new k("Status code " + obj + " is not valid", iae);
                }
            } else {
                throw new k(
                        "Can not convert status code "
                                + obj
                                + " to Status.Code, because its type is "
                                + obj.getClass());
            }
            codes.add(code);
        }
        // The result is an unmodifiable set, so duplicate codes collapse into one entry.
        return Collections.unmodifiableSet(codes);
    }

    /**
     * Extracts the load balancing configs from a service config, falling back to the
     * {@code loadBalancingPolicy} name when none are given.
     */
    public static List<Map<String, ?>> parseLoadBalancingConfigs(Map<String, ?> serviceConfig) {
        List<Map<String, ?>> loadBalancingConfigs = new ArrayList<>();
        if (serviceConfig.containsKey("loadBalancingConfig")) {
            List configs = i1.b(serviceConfig, "loadBalancingConfig");
            if (configs != null) {
                i1.a(configs);
            }
            loadBalancingConfigs.addAll(configs);
        }
        // The policy name is used only when no explicit configs were listed. Locale.ROOT keeps
        // lowercasing independent of the device locale, so "ROUND_ROBIN" becomes "round_robin" and
        // maps to an empty config.
        if (loadBalancingConfigs.isEmpty()) {
            String policy = i1.g(serviceConfig, "loadBalancingPolicy");
            if (policy != null) {
                Map<String, ?> fakeConfig =
                        Collections.singletonMap(policy.toLowerCase(Locale.ROOT), Collections.emptyMap());
                loadBalancingConfigs.add(fakeConfig);
            }
        }
        return Collections.unmodifiableList(loadBalancingConfigs);
    }

    /**
     * True only for a t object whose member is present, non-null and not an s.
     */
    public static boolean hasObjectField(q jsonElement, String memberName) {
        if (jsonElement == null) return false;

        if (jsonElement instanceof s) return false;

        if (!(jsonElement instanceof t)) return false;

        t obj = jsonElement.o();

        if (!obj.I(memberName)) return false;

        if (obj.F(memberName) == null) return false;

        q member = obj.F(memberName);
        Objects.requireNonNull(member);

        if (member instanceof s) return false;

        return true;
    }

    /**
     * Builds the provider list. Only candidates accepted by accessor.a are kept, and the list is
     * sorted in reverse a1 order.
     */
    public static <T> List<T> loadProviders(Class<T> clazz, Iterable<Class<?>> hardcoded, ClassLoader cl, b1<T> accessor) {
        Iterable<T> candidates;
        boolean isAndroid;

        try {
            // Passing false only looks the class up, without initializing it. Finding the class is
            // taken to mean the code is running on Android.
            Class.forName("android.app.Application", false, cl);
            isAndroid = true;
        } catch (Exception e) {
            isAndroid = false;
        }

        if (isAndroid) {
            candidates = new ArrayList<>();
            for (Class<?> candidate : hardcoded) {
                Object candidateInstance;

                try {
                    // Hardcoded classes need a public no-argument constructor. One failure aborts
                    // the whole load with a ServiceConfigurationError.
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
            ServiceLoader<T> serviceLoader = ServiceLoader.load(clazz, cl);
            Iterator<T> iter = serviceLoader.iterator();
            candidates = serviceLoader;
            // If cl finds no providers, ServiceLoader.load(clazz) retries with the thread context
            // class loader.
            if (!iter.hasNext()) {
                candidates = ServiceLoader.load(clazz);
            }
        }

        List<T> list = new ArrayList<>();

        for (T t : candidates) {
            if (accessor.a(t)) {
                list.add(t);
            }
        }

        // Reverse order puts the highest-ranked provider first. The sort is stable, so ties keep
        // discovery order.
        Collections.sort(list, Collections.reverseOrder(new a1(accessor)));

        return Collections.unmodifiableList(list);
    }

    /**
     * Returns null while context.g0() is false. Otherwise the cause maps to a status: no cause
     * gives c1.g, a timeout gives c1.i with its message, and anything else goes through c1.d.
     */
    public static c1 statusFromContext(e.a.q context) {
        c.c.b.c.a_2.z(context, "context must not be null");
        if (!context.g0()) {
            return null;
        }
        Throwable cause = context.O();
        if (cause == null) {
            return c1.g.g("io.grpc.Context was cancelled without error");
        }
        if (cause instanceof TimeoutException) {
            return c1.i.g(cause.getMessage()).f(cause);
        }
        c1 status = c1.d(cause);
        // If c1.d gives UNKNOWN and holds this same cause, the result is reported as c1.g "Context
        // cancelled" instead.
        if (c1.b_2.UNKNOWN.equals(status.a) && status.c_4 == cause) {
            return c1.g.g("Context cancelled").f(cause);
        }
        return status.f(cause);
    }

    /**
     * Null input gives null. Output order follows input order.
     */
    public static List<s2> parseServiceConfigs(List<Map<String, ?>> loadBalancingConfigs) {
        if (loadBalancingConfigs == null) {
            return null;
        }

        List<s2> serviceConfigs = new ArrayList<>();
        for (Map<String, ?> rawServiceConfig : loadBalancingConfigs) {
            if (rawServiceConfig.size() != 1) {
                throw new RuntimeException(
                        "There are "
                                + rawServiceConfig.size()
                                + " fields in a LoadBalancingConfig object. Exactly one"
                                + " is expected. Config="
                                + rawServiceConfig);
            }
            // The size check above guarantees a single entry. Its key is the config name, and its
            // value is read by i1.f under that key.
            String serviceConfigName = rawServiceConfig.entrySet().iterator().next().getKey();
            s2 config = new s2(serviceConfigName,
                            i1.f(rawServiceConfig, serviceConfigName));

            serviceConfigs.add(config);
        }
        return Collections.unmodifiableList(serviceConfigs);
    }

    public static void configureWebView(WebView view) {
        WebSettings settings = view.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(false);
        settings.setAllowFileAccess(true);
        // The view is left invisible, so a caller must make it visible to show it.
        view.setVisibility(View.INVISIBLE);
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds non-negative results to nearest. At density 2.625, 3
        // dp is 7.875, which becomes 8.375 and then 8 px.
        return (int) ((((float) dp) * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * A missing, null or s member returns defaultValue.
     */
    public static boolean getBooleanOrDefault(q jsonElement, String memberName, boolean defaultValue) {
        if (hasObjectField(jsonElement, memberName)) {
            return jsonElement.o().F(memberName).e();
        }
        return defaultValue;
    }

    /**
     * Returns null unless the member passes hasObjectField.
     */
    public static t getObjectField(q jsonElement, String memberName) {
        if (hasObjectField(jsonElement, memberName)) {
            return jsonElement.o().F(memberName).o();
        }
        return null;
    }

    public static Bitmap decodeAssetBitmap(ViewUtility.Asset asset, Context context) {
        // Use hardcoded 330 value
        int dpi = 330;
        Bitmap bmp;

        byte[] encodeByte = Base64.decode(asset.base64src, Base64.DEFAULT);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = dpi;
        // The bitmap is scaled by inTargetDensity / inDensity, which equals the display density.
        // At density 3.0 the target is 990, so the image is decoded 3x larger.
        options.inTargetDensity = (int) (context.getResources().getDisplayMetrics().density * options.inDensity);
        bmp = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length, options);

        return bmp;
    }

    /**
     * Null gives false, and a Boolean is returned as is. A string is true for "true" in any case
     * or for "1". A number is true when its intValue is nonzero, so 0.5 gives false. Any other
     * type gives false.
     */
    public static boolean getBooleanValue(ContentValues contentValues, String key) {
        Object object = contentValues.get(key);
        if (object == null) {
            return false;
        }
        try {
            return (Boolean) object;
        } catch (ClassCastException e) {
            if (object instanceof CharSequence) {
                return Boolean.valueOf(object.toString()).booleanValue() || "1".equals(object);
            } else if (object instanceof Number) {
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
            // Any construction failure becomes a checked InstantiationException that carries only
            // the original message.
            throw new InstantiationException(e.getMessage());
        }
    }

    public static boolean hasRequestBody(String method) {
        // Only "GET" and "HEAD", matched case-sensitively, count as having no body.
        return !method.equals("GET") && !method.equals("HEAD");
    }

    public static String urlWithQuery(r url) {
        String path = url.e();
        String query = url.g();
        // An empty, non-null query still appends a trailing "?".
        return query != null ? path + "?" + query : path;
    }
}
