/*
 * Reports user actions in the store as analytics events: each public method packs its arguments
 * into a String-to-String HashMap under fixed keys and hands it, with an event name, to
 * sendBigData, which logs the map and sends it as a broadcast. All methods are static and keep no
 * state between calls, so they can be called in any order wherever a Context is available.
 */
package com.brirevan.watchappstore.bigdata;

import android.content.Context;
import android.content.Intent;

import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BehaviorEvent {

    private static final String BEHAVIOR_EVENT_ACTION = "com.brirevan.action.receiver.BEHAVIOR_EVENT";
    private static final String KEY_FUNCTION_NAME = "functionName";
    private static final String KEY_EXTRAS_VALUE = "extrasValue";

    /**
     * Splits the package-to-source map into batches: entry n of a batch is stored as packageName n
     * and source n, and the first entry of each batch also adds one timestamp that is shared by
     * all batches of this call.
     */
    public static void lookNum(Context context, HashMap<String, String> lookNumHashMap) {
        HashMap<String, String> lookNum = new HashMap<>();
        int num = 0;
        long timestamp = System.currentTimeMillis();
        // Which entries land in which batch follows HashMap iteration order, which is unspecified.
        for ( Map.Entry<String,String> entry : lookNumHashMap.entrySet() ) {
            num++;
            if (num == 1) {
                lookNum.put("timestamp",String.valueOf(timestamp));
            }
            lookNum.put("packageName" + num, entry.getKey());
            lookNum.put("source" + num, entry.getValue());
            // The check runs after the put, so a batch is sent at its eleventh entry: 25 entries
            // give batches of 11, 11 and 3, and an empty map sends nothing.
            if (num > 10) {
                //统计扩展参数超过10条时发送一次
                sendBigData(context, lookNum, "appmall_looknum");
                lookNum.clear();
                num = 0;
            }
        }
        // Sends the tail left after the last full batch; without this, up to 10 trailing entries
        // would never be sent.
        if (lookNum.size() > 0 ) {
            sendBigData(context, lookNum, "appmall_looknum");
        }

    }

    /**
     * 点击分类
     *
     * @param classificationId 分类ID，重点分类：-1：推荐；-2：更新；-3：卸载；-10：下载管理
     */
    public static void lookClassify(Context context, int classificationId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("status", String.valueOf(classificationId));
        sendBigData(context, hashMap, "appmall_classification");
    }

    /**
     * 应用详情页统计
     *
     * @param packageName 应用包名
     * @param appName 应用名称
     * @param installType 安装类型
     * @param classificationIds 分类ID
     * @param firstStartAppDetail 上报进入应用详情的状态
     */
    public static void checkAppInfo(Context context, String packageName, String appName, int installType, int classificationIds, int firstStartAppDetail) {
        // Numeric arguments are turned into strings because the map sent is String-to-String;
        // appName goes under the key app, unlike the appname key used by the button events.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app", appName);
        hashMap.put("packageName", packageName);
        hashMap.put("type", String.valueOf(installType));
        hashMap.put("source", String.valueOf(classificationIds));
        hashMap.put("firstStartAppDetail", String.valueOf(firstStartAppDetail));
        sendBigData(context, hashMap, "watch_appstore_see");
    }

    /**
     * 点击安装按钮
     *
     * @param appName 应用名称
     * @param status 结果，1：成功；2：家长控制禁止安装；3：低于当前版本(刷机包);4：空间不足;5：网络不可用
     * @param classificationIds 分类ID
     * @param packageName 应用包名
     */
    public static void clickInstallButton(Context context, String appName, int status, int classificationIds, String packageName) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appname", appName);
        hashMap.put("packageName", packageName);
        hashMap.put("status", String.valueOf(status));
        hashMap.put("source", String.valueOf(classificationIds));
        sendBigData(context, hashMap, "watch_appstore_install_want");
    }

    /**
     * 应用更新统计
     *
     * @param appName 应用名称
     * @param status 结果，1：成功；2：家长控制禁止安装；3：低于当前版本(刷机包);4：空间不足;5：网络不可用
     * @param classificationIds 分类ID
     * @param packageName 应用包名
     */
    public static void clickUpdateButton(Context context, String appName, int status, int classificationIds, String packageName) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appname", appName);
        hashMap.put("packageName", packageName);
        hashMap.put("source", String.valueOf(classificationIds));
        hashMap.put("status", String.valueOf(status));
        sendBigData(context, hashMap, "watch_appstore_update_want");
    }

    /**
     * 卸载应用统计
     *
     * @param packageName 应用包名
     */
    public static void clickUnInstallButton(Context context, String packageName) {
        // The uninstall events use the lowercase key packagename, while install and update events
        // use packageName; a receiver reading the map sees these as different keys.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("packagename", packageName);
        sendBigData(context, hashMap, "watch_appstore_uninstall");
    }

    /**
     * 确定卸载统计
     *
     * @param packageName 应用包名
     */
    public static void clickUnInstallButtonSure(Context context, String packageName) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("packagename", packageName);
        sendBigData(context, hashMap, "watch_appstore_uninstall_sure");
    }

    /**
     * 取消卸载统计
     *
     * @param packageName 应用包名
     */
    public static void clickUnInstallButtonCancel(Context context, String packageName) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("packagename", packageName);
        sendBigData(context, hashMap, "watch_appstore_uninstall_cancel");
    }

    /**
     * 点击刷新
     */
    public static void appRefreshFail(Context context) {
        // Sends an empty map, so the event name alone carries the information.
        HashMap<String, String> hashMap = new HashMap<>();
        sendBigData(context, hashMap, "watch_appstore_update_fail");
    }

    /**
     * 点击继续更新
     */
    public static void reloadContinue(Context context) {
        HashMap<String, String> hashMap = new HashMap<>();
        sendBigData(context, hashMap, "watch_appstore_update_continue");
    }

    /**
     * 上拉加载更多
     */
    public static void refreshMore(Context context) {
        HashMap<String, String> hashMap = new HashMap<>();
        sendBigData(context, hashMap, "watch_appstore_refresh_more");
    }

    /**
     * 点击投诉
     */
    public static void clickComplaint(Context context, String appName) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The appName argument is stored under the packagename key.
        hashMap.put("packagename", appName);
        sendBigData(context, hashMap, "watch_appstore_complaint");
    }

    private static void sendBigData(Context context, HashMap<String, String> extrasMap, String functionName) {
        // Logs the whole map before sending, so every event's contents appear in the debug log.
        LogUtil.d("Test==========", "extra = " + extrasMap);
        Intent intent = new Intent(BEHAVIOR_EVENT_ACTION);
        intent.putExtra(KEY_FUNCTION_NAME, functionName);
        // HashMap is Serializable, so this resolves to putExtra(String, Serializable), and the
        // receiver gets the map back through getSerializableExtra.
        intent.putExtra(KEY_EXTRAS_VALUE, extrasMap);
        // sendBroadcast returns without waiting for any receiver, and if no receiver is registered
        // for the action, the event is simply dropped.
        context.sendBroadcast(intent);
    }

}
