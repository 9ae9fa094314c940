/*
 * Answers connectivity questions through NetworkUtils, WifiManager and ConnectivityManager, and
 * changes the radio's preferred network type with a reflective TelephonyManager call.
 * open4GNetWork reads the current mode from Settings.Global before it calls
 * setPreferredNetworkType, because that call overwrites the same setting when it succeeds. The
 * earlier mode is saved only when the switch worked.
 */
package com.brirevan.appupdate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.utils.system.NetworkUtils;

import java.lang.reflect.Method;

/**
 * The watch's networks: whether one is up, Wi-Fi, and the switch of mobile data to 4G.
 */
public class NetUtil {

    private static final String TAG = Constants.TAG + "NetUtil";
    /** The radio's preferred network type for LTE, GSM and WCDMA. */
    private static final int NETWORK_MODE_LTE_GSM_WCDMA = 9;
    /**
     * Settings.Global key that mirrors the radio's preferred type. open4GNetWork reads it and
     * setPreferredNetworkType writes it.
     */
    private static final String PREFERRED_NETWORK_MODE = "preferred_network_mode";

    public static boolean isNetAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean isWifiAvailable(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    public static boolean getWifiEnabled(Context context) {
        // Taken from the application context, the usual way to get WifiManager without tying it to
        // a shorter-lived context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * Whether the watch is on mobile data of the 2G or 3G class.
     */
    public static boolean is2GOr3G(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both lead to false below.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected mobile network counts; Wi-Fi or Ethernet return false even when slow.
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return true;
            // LTE, 5G and unknown subtypes land here and count as neither 2G nor 3G.
            default:
                return false;
        }
    }

    /**
     * Switches mobile data to 4G and keeps the type it had (SharedUtil.saveNetWorkMode), which
     * ThirdAppService restores when it ends.
     */
    public static boolean open4GNetWork(Context context) {
        // Must run before the switch. setPreferredNetworkType writes this key, so reading it
        // afterwards would return the new mode. PropertiesUtil.getNetMode() is the fallback when
        // the key was never set.
        int current = Settings.Global.getInt(context.getContentResolver(), PREFERRED_NETWORK_MODE,
                PropertiesUtil.getNetMode());
        if (!setPreferredNetworkType(context, NETWORK_MODE_LTE_GSM_WCDMA)) {
            return false;
        }
        // Reached only after a successful switch, so a failed attempt leaves the saved mode as it
        // was.
        SharedUtil.saveNetWorkMode(context, current);
        return true;
    }

    /**
     * Sets the radio's preferred network type through the watch's privileged telephony call.
     */
    public static boolean setPreferredNetworkType(Context context, int networkType) {
        // Negative types are refused before any telephony call.
        if (networkType < 0) {
            return false;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Looked up by name at run time. If the method is absent or the call is refused, the
            // exception is caught below and false is returned.
            Method method = TelephonyManager.class.getMethod("setPreferredNetworkType", int.class, int.class);
            // Applies to the default data subscription. A null result would fail unboxing and also
            // end in the catch.
            boolean set = (Boolean) method.invoke(telephonyManager, SubscriptionManager.getDefaultDataSubscriptionId(), networkType);
            if (set) {
                // The setting is updated only when the radio accepted the type, so it stays in
                // step with the radio.
                Settings.Global.putInt(context.getContentResolver(), PREFERRED_NETWORK_MODE, networkType);
            }
            return set;
        } catch (Exception e) {
            LogUtil.e(TAG, "setPreferredNetworkType " + networkType, e);
            return false;
        }
    }
}
