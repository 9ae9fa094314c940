/*
 * Reads and writes device system properties through SystemPropertyUtil, passing a default of "",
 * false or 0 with each getter, and turns dotted system version strings into comparable ints.
 */
package com.brirevan.common;

import android.text.TextUtils;

import com.brirevan.utils.system.SystemPropertyUtil;
import com.brirevan.utils.system.WatchModelUtil;

public class PropertiesUtil {
    /**
     * 打开未知来源安装开关
     */
    public static void installUnKnowSourceEnable (){
        SystemPropertyUtil.setString("persist.sys.unknownsources", "true");
    }

    /**
     * 请使用此方法，而不是SystemPropertyUtil
     */
    public static String getInnerMode() {
        return WatchModelUtil.getWatchInnerModel();
    }

    /**
     * 需要注意的是，即使是系统版本的获取，我们也不能用Build.VERSION
     *
     */
    public static String getSystemVersion() {
        return SystemPropertyUtil.getString("ro.product.current.softversion", "");
    }

    public static String getBuildTime() {
        return SystemPropertyUtil.getString("ro.build.date.utc", "");
    }

    public static boolean getIsBinding() {
        return SystemPropertyUtil.getBoolean("persist.sys.bindstatus", false);
    }

    public static int getNetMode() {
        return SystemPropertyUtil.getInt("ro.telephony.default_network", 0);
    }

    public static int getWarnTemp() {
        return SystemPropertyUtil.getInt("persist.sys.bt.warn", 0);
    }

    /**
     * 把系统的版本号转换为code值
     * 转换方式：去掉 “.”，将剩下的数值转换为int
     * 去掉“.”后为三位或四位时，末尾补零至五位，比如版本号为“4.2.40”，转换为int型版本号“42400”
     *
     * @param systemVersionName 系统的版本号，如：4.19.081
     * @return 系统版本号的Code，则上例返回 419081；为空返回-1，无法转换返回0
     */
    public static int getSystemVersionCode(String systemVersionName) {
        // Traces: "4.2.40" becomes "4240", which has four digits and is padded to "42400";
        // "4.19.081" becomes "419081" and is left as is; null or "" returns -1; "4.2.a" becomes
        // "42a00" and fails parsing, so the catch returns 0. One- and two-digit results are not
        // padded.
        if(TextUtils.isEmpty(systemVersionName)) return -1;
        String versionCode = systemVersionName.replace(".", "");
        try {
            if (versionCode.length() == 3) {
                versionCode += "00";
            } else if (versionCode.length() == 4) {
                versionCode += "0";
            }
            return Integer.valueOf(versionCode);
        } catch (Exception e) {
            return 0;
        }
    }

}
