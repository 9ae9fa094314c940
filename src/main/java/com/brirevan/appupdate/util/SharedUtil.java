/*
 * Persists update-related flags and values through SharedManager. Each getter and setter pair
 * shares one literal key and has a default for when nothing was saved. Object values are stored as
 * JSON strings via JSONUtil and decoded on read. Renaming one side's key leaves the stored value
 * out of reach, so each pair must keep matching keys.
 */
package com.brirevan.appupdate.util;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.appupdate.data.bean.SystemApp;
import com.brirevan.appupdate.data.bean.SystemAppUpdateInfo;
import com.brirevan.utils.encode.JSONUtil;
import com.brirevan.utils.storage.SharedManager;

import java.util.List;

/**
 * Desc: Shared工具Utils
 */
public class SharedUtil {

    public static void saveNetWorkMode(Context context, int netWorkMode){
        SharedManager.getInstance(context).saveInt("netWorkMode", netWorkMode);
    }

    public static int getNetWorkMode(Context context){
        // Returns -1 until saveNetWorkMode has run once.
        return SharedManager.getInstance(context).getInt("netWorkMode", -1);
    }

    /**
     * 保存切换网络保存标识
     * @param context
     * @param isChange
     */
    public static void saveChangeNetwork(Context context, boolean isChange){
        SharedManager.getInstance(context).saveBoolean("isChangeNetwork", isChange);
    }

    /**
     * 获取切换网络保存的标识
     * @param context
     * @return
     */
    public static boolean getChangeNetwork(Context context) {
        return SharedManager.getInstance(context).getBoolean("isChangeNetwork", false);
    }

    public static boolean getFirstReportEvent(Context context) {
        // Returns false until saveFirstReportEvent stores true.
        return SharedManager.getInstance(context).getBoolean("firstEvent", false);
    }

    public static void saveFirstReportEvent(Context context, boolean value) {
        SharedManager.getInstance(context).saveBoolean("firstEvent", value);
    }

    public static boolean getSyncSuccess(Context context) {
        // Stored under the key isSyncDate, which saveSyncSuccess must keep matching.
        return SharedManager.getInstance(context).getBoolean("isSyncDate", false);
    }

    public static void saveSyncSuccess(Context context, boolean value) {
        SharedManager.getInstance(context).saveBoolean("isSyncDate", value);
    }

    public static boolean getRebootCheckSuccess(Context context) {
        return SharedManager.getInstance(context).getBoolean("rebootCheck", false);
    }

    public static void saveRebootCheckSuccess(Context context, boolean value) {
        SharedManager.getInstance(context).saveBoolean("rebootCheck", value);
    }

    public static void saveHighTemperature(Context context, boolean isHigh) {
        SharedManager.getInstance(context).saveBoolean("highTemperature", isHigh);
    }

    public static boolean getHighTemperature(Context context) {
        return SharedManager.getInstance(context).getBoolean("highTemperature", false);
    }

    /**
     * 保存或更新已安装系统App
     *
     * @param systemAppList
     */
    public static void saveInstalledSystemApp(Context context,List<SystemApp> systemAppList) {
        String installedApp;

        // A null or empty list writes nothing, so the previously saved list stays in place and is
        // not cleared.
        if (systemAppList != null && systemAppList.size() > 0) {
            installedApp = JSONUtil.toJSON(systemAppList);
            SharedManager.getInstance(context).saveString("installedSystemApp", installedApp);
        }
    }

    public static List<SystemApp> getInstalledSystemApp(Context context) {
        String installedApp = SharedManager.getInstance(context).getString("installedSystemApp", "");
        // Returns null, not an empty list, when nothing was ever saved. The unchecked cast relies
        // on JSONUtil building a List of SystemApp from the element class passed in.
        if (!TextUtils.isEmpty(installedApp)) {
            return (List<SystemApp>) JSONUtil.toCollection(installedApp, List.class, SystemApp.class);
        }

        return null;
    }

    public static void saveSystemAppUpdateInfo(Context context, SystemAppUpdateInfo systemAppUpdateInfo) {
        String installedApp;

        // Writes on every call with no null check, replacing any earlier value. This differs from
        // saveInstalledSystemApp, which skips empty input.
        installedApp = JSONUtil.toJSON(systemAppUpdateInfo);
        SharedManager.getInstance(context).saveString("systemAppUpdateInfo", installedApp);
    }

    public static SystemAppUpdateInfo getSystemAppUpdateInfo(Context context) {
        String installedApp = SharedManager.getInstance(context).getString("systemAppUpdateInfo", "");
        // Returns null when nothing was stored, so callers must check before use.
        if (!TextUtils.isEmpty(installedApp)) {
            return JSONUtil.fromJSON(installedApp, SystemAppUpdateInfo.class);
        }

        return null;
    }

    /**
     * 保存或更新系统App版本号
     *
     */
    public static int getSystemAppVersion(Context context) {
        // Returns 0 until saveSystemAppVersion has run.
        return SharedManager.getInstance(context).getInt("preSystemVersion", 0);
    }

    public static void saveSystemAppVersion(Context context, int versionCode) {
        SharedManager.getInstance(context).saveInt("preSystemVersion", versionCode);

    }

    public static String getOtaVersion(Context context) {
        // Both OTA getters return an empty string until their values are saved.
        return SharedManager.getInstance(context).getString("otaVersion", "");
    }

    public static void saveOtaVersion(Context context, String versionCode) {
        SharedManager.getInstance(context).saveString("otaVersion", versionCode);

    }

    public static String getOtaBuildTime(Context context) {
        return SharedManager.getInstance(context).getString("otaBuildTime", "");
    }

    public static void saveOtaBuildTime(Context context, String versionCode) {
        SharedManager.getInstance(context).saveString("otaBuildTime", versionCode);

    }

    public static void saveNeedReboot(Context context, boolean need) {
        SharedManager.getInstance(context).saveBoolean("needReboot", need);
    }

    public static boolean getNeedReboot(Context context) {
        return SharedManager.getInstance(context).getBoolean("needReboot", false);
    }

    /**
     * 从快响应下来的步数据里面是否包含系统更新的标识字段
     * @param context
     * @param have
     */
    public static void saveHaveSystemApp(Context context, boolean have) {
        SharedManager.getInstance(context).saveBoolean("haveSystemApp", have);
    }

    public static boolean getHaveSystemApp(Context context) {
        return SharedManager.getInstance(context).getBoolean("haveSystemApp", false);
    }

    /**
     * 保存最后一次从快响应拉取的时间戳
     * @param context
     * @param time
     */
    public static void saveLastRemoteTime(Context context, long time){
        SharedManager.getInstance(context).saveLong("lastRemoteTime", time);
    }

    /**
     * 获取最后一次从快响应拉取的时间戳
     * @param context
     * @return
     */
    public static long getLastRemoteTime(Context context){
        // Returns 0 when no pull has been recorded yet.
        return SharedManager.getInstance(context).getLong("lastRemoteTime",0);
    }
}
