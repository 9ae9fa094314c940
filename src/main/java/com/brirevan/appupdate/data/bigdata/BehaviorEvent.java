/*
 * Reports app-update behavior events by packing string fields into a HashMap and sending it as an
 * implicit broadcast on one fixed action. Each method sends one event. The receiver tells events
 * apart by the functionName extra and reads the map from the extrasValue extra, so the key names
 * here form the contract with that receiver.
 */
package com.brirevan.appupdate.data.bigdata;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class BehaviorEvent {

    /**
     * Type codes that installInfo sends as text, so UPDATE arrives as "2".
     */
    public static final int INSTALL = 1;
    public static final int UPDATE  = 2;
    public static final int OTA     = 3;

    private static final String BEHAVIOR_EVENT_ACTION = "com.brirevan.action.receiver.BEHAVIOR_EVENT";
    private static final String KEY_FUNCTION_NAME = "functionName";
    private static final String KEY_EXTRAS_VALUE = "extrasValue";

    /**
     * usedTime is sent as its decimal string, so 3500 becomes "3500".
     */
    public static void firstReport(Context context, String packageName, int currentVersion,
                                   long usedTime){
        HashMap<String, String> map = new HashMap<>();
        map.put("packageName", packageName);
        map.put("version", String.valueOf(currentVersion));
        map.put("time", String.valueOf(usedTime));
        Intent intent = new Intent(BEHAVIOR_EVENT_ACTION);
        intent.putExtra(KEY_FUNCTION_NAME, "Operate_AppUpdate_First");
        intent.putExtra(KEY_EXTRAS_VALUE, map);
        context.sendBroadcast(intent);
    }

    /**
     * The caller supplies duration already as a string. For example, fromVersion 10, toVersion 11
     * and result true give "current_version"="10", "object_version"="11" and "result"="true".
     */
    public static void installInfo(Context context, String packageName, int fromVersion, int toVersion, String duration,
                                   int type, boolean result){
        HashMap<String, String> map = new HashMap<>();
        map.put("packageName", packageName);
        map.put("duration", duration);
        map.put("current_version", String.valueOf(fromVersion));
        map.put("object_version", String.valueOf(toVersion));
        map.put("result", String.valueOf(result));
        map.put("type", String.valueOf(type));
        Intent intent = new Intent(BEHAVIOR_EVENT_ACTION);
        intent.putExtra(KEY_FUNCTION_NAME, "Operate_AppUpdate_Install");
        intent.putExtra(KEY_EXTRAS_VALUE, map);
        context.sendBroadcast(intent);
    }

    /**
     * Sends only the package, duration and result, with no version fields.
     */
    public static void uninstallInfo(Context context, String packageName, String duration, boolean result){
        HashMap<String, String> map = new HashMap<>();
        map.put("packageName", packageName);
        map.put("duration", duration);
        map.put("result", String.valueOf(result));
        Intent intent = new Intent(BEHAVIOR_EVENT_ACTION);
        intent.putExtra(KEY_FUNCTION_NAME, "Operate_AppUpdate_Uninstall");
        intent.putExtra(KEY_EXTRAS_VALUE, map);
        context.sendBroadcast(intent);
    }
}
