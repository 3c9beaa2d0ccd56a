/*
 * Read-only queries on the active network and Wi-Fi. Each one asks the system service at the
 * moment it is called and caches nothing.
 */
package com.britelix.inmobi.common.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Network state queries, shared by the report log and the ad code. */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        // With no context every query reports offline: false, -1 or an empty string.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network must be both available and connected; one that is still connecting counts as
        // unavailable.
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getWifiName(Context context) {
        // Unlike the other queries, this one needs a non-null context.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? "" : info.getSSID();
    }

    public static String getMobileNetworkType() {
        // Uses the held app context, so it returns "" until one is set.
        NetworkInfo info = activeNetwork(AppContextHolder.getAppContext());
        return info == null ? "" : info.getSubtypeName();
    }

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 when offline. */
    public static int getNetType() {
        NetworkInfo info = activeNetwork(AppContextHolder.getAppContext());
        // Also -1 when no app context is held yet.
        return info == null ? -1 : info.getType();
    }
}
