package com.brirevan.downloadlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brirevan.downloadlib.NetworkType;

public class NetUtil {

    /**
     * 2: Wi-Fi, 1: mobile data, 0: no network.
     */
    public static int getCurrentNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    /**
     * Whether a request of that NetworkType may download on the current network.
     */
    public static boolean isConformsNetworkTypre(int networkType, Context context) {
        int current = getCurrentNetworkType(context);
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
