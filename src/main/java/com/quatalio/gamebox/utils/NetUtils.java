/*
 * Answers connectivity questions from the ConnectivityManager's active network. isConnected and
 * isNet accept any connected network, and isWifi accepts only a connected Wi-Fi network.
 */
package com.quatalio.gamebox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online, and whether over Wi-Fi.
 */
public class NetUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 判断当前是否有网络; the same test as isConnected.
     */
    public static boolean isNet(Context context) {
        return isConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The type check is not enough by itself, because an active Wi-Fi network may still be
        // connecting.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and this method then returns null, which callers read
        // as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
