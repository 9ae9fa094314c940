/*
 * Tells whether a service class is running by comparing its fully qualified class name with each
 * service the activity manager reports as running.
 */
package com.brirevan.utils.system;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Service工具
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * 检测某个服务是否正在运行
     * 通过ActivityManage的getRunningServices方法,
     * 获取正在运行的Service，然后遍历运行信息的列表，逐个比较类名
     *
     * @param context 上下文
     * @param clazz   服务
     * @return true 运行中, false 没有运行
     * @see ActivityManager#getRunningServices(int)
     */
    public static boolean isRunning(Context context, Class clazz) {
        ActivityManager am = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so a cap on the list size cannot hide
        // a match.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (clazz.getName().equals(runningServiceInfo.service.getClassName()))
                return true;
        }
        return false;
    }
}
