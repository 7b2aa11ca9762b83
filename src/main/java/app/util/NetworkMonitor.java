/*
 * A lifecycle participant that adds and removes one default-network callback with the system
 * ConnectivityManager, plus two static network helpers. onFocusChanged registers the callback and
 * onVisibilityChanged unregisters it, whatever the boolean argument is, and only on API 24 and
 * above. onDestroy removes this instance from ControllerRegistry. getIpAddresses lists the host
 * addresses of all local interfaces, and isNetworkConnected reports whether the active network has
 * a usable transport.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import app.diagnostics.DebugLogger;
import app.toolbar.ControllerRegistry;
import app.toolbar.Lifecycle;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkMonitor implements Lifecycle {

    /**
     * Collects every address of every interface, including loopback and IPv6 ones, as strings. Any
     * exception stops the scan and the method returns whatever was gathered so far, which may be
     * an empty list.
     */
    public static List<String> getIpAddresses() {
        List<String> addressList = new ArrayList<>();
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    addressList.add(addr.getHostAddress());
                }
            }
        } catch (Exception ignored) {
        }
        return addressList;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
        ControllerRegistry.unregister(this);
    }

    @Override
    public void onPause(Context context) {
    }

    /**
     * A single shared callback instance, so the same object is registered and unregistered. Its
     * onAvailable and onLost do nothing.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
        }

        @Override
        public void onLost(Network network) {
        }
    };

    @Override
    public void onVisibilityChanged(Context activity, boolean isVisible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // unregisterNetworkCallback throws if the callback is not currently registered. Any
            // such exception is caught and logged rather than passed to the caller.
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
            } catch (Exception error) {
                DebugLogger.logException("J42UN0085E:", error);
            }
        }
    }

    @Override
    public void onFocusChanged(Context activity, boolean isFocus) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Registering a callback that is already registered makes the system throw. That
            // exception is caught and logged, so repeated focus changes do not crash.
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                }
            } catch (Exception error) {
                DebugLogger.logException("J42UN0069E:", error);
            }
        }
    }

    @Override
    public void markInitialized() {

    }

    /**
     * Returns false whenever the manager, the active network or its capabilities is null.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connection = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    if (capabilities != null) {
                        // The active network counts as connected only if it reports Wi-Fi,
                        // cellular, Ethernet or Bluetooth transport.
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
                            connection = true;
                    }
                }
            }
        } else {
            // Below API 23 the check falls back to NetworkInfo.isConnected on the active network.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected())
                    connection = true;
            }
        }
        return connection;
    }
}
