/*
 * Classifies the current connection as none, mobile or Wi-Fi, and decides whether a download that
 * asks for a given network type may run on it.
 */
package com.brirevan.downloadlib.util;

import android.content.Context;

import com.brirevan.downloadlib.NetworkType;
import com.brirevan.utils.system.NetworkUtils;

public class NetUtil {

    /**
     * 2: Wi-Fi, 1: mobile data, 0: no network.
     */
    public static int getCurrentNetworkType(Context context) {
        // Connectivity is checked first, so any connected network that is not Wi-Fi counts as
        // mobile data.
        if (!NetworkUtils.isConnected(context)) {
            return 0;
        }
        return NetworkUtils.isWifiConnected(context) ? 2 : 1;
    }

    /**
     * Whether a request of that NetworkType may download on the current network.
     */
    public static boolean isConformsNetworkType(int networkType, Context context) {
        int current = getCurrentNetworkType(context);
        // A type other than the two handled ones never conforms, even when a network is up.
        switch (networkType) {
            case NetworkType.NETWORK_ANY_ENABLE:
                return current != 0;
            case NetworkType.NETWORK_ONLY_WIFI:
                return current == 2;
            default:
                return false;
        }
    }
}
