/*
 * Reports app download, install and update progress in two ways: broadcasts for other components,
 * and status-bar notifications. The status broadcasts share one action and are built by
 * getIntentExtra with the app's name, package, progress and network mode, and each caller then
 * adds a status value from Constants.LocalAction. Notifications with fixed ids are posted by one
 * method and cancelled by a matching clean method. Install and update results use a per-package id
 * from AppUtil.getPackageNameId, which cleanInstallOrUpdateNotify cancels. Every method is static
 * and no state is kept between calls, so the methods can be called in any order.
 */
package com.brirevan.appupdate.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.brirevan.appupdate.R;
import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.common.BatteryUtil;
import com.brirevan.common.CommonConstants;
import com.brirevan.common.NotificationHelper;
import com.brirevan.log.LogUtil;
import com.brirevan.utils.system.NetworkUtils;

/**
 * Desc: 通知工具类
 */
public class NotifyUtil {
    private static final String TAG = Constants.TAG + "NotifyUtil";

    /**
     * Action for every status broadcast. cleanProgressNotify sends it with no extras at all, so in
     * that case a receiver finds no status value.
     */
    private static final String ACTION_DOWNLOAD_PROGRESS = "com.brirevan.app.download.status";
    private static final String ACTION_KEY_NAME = "appName";
    private static final String ACTION_KEY_PACKAGE = "package";
    // App下载安装进度
    private static final String ACTION_KEY_PROGRESS = "progress";
    // 网络状态，低流量-WIFI
    private static final String ACTION_KEY_NETWORK_MODE = "networkMode";
    // App状态
    private static final String ACTION_KEY_STATUS = "status";

    /**
     * Activity action for the Wi-Fi picker, which the notification built in notifyWifiNotAvailable
     * opens.
     */
    private static final String PICK_WIFI_NETWORK = "android.net.wifi.PICK_WIFI_NETWORK";

    // Action: 通知结束该服务
    private static final String ACTION_SERVICE_FINISH = "com.brirevan.intent.action.PLUGIN_FINISH";
    /**
     * Extra key and value that mark the finish broadcast sent by notifyFinishThirdAppUpdate.
     */
    private static final String ACTION_KEY_TYPE = "usbConnectType";
    private static final String ACTION_VALUE_TYPE = "finishAppUpdate";

    // 第三方APP下载推送启动OTA
    private static final String START_OTA = "com.brirevan.systemupdate.START_CHECK_NEW_VERSION";
    // 获取应用商店注册的APP是否有新版本
    private static final String START_SYSTEM_APP = "com.brirevan.action.receiver.START_SYSTEM_APP";

    /**
     * Fixed notification ids: posting again with the same id replaces the shown notification, and
     * each clean method cancels only its own id. Per-app install and update notifications use
     * AppUtil.getPackageNameId instead.
     */
    private static final int NOTIFICATION_PAUSE_ID = 32451;
    private static final int NOTIFICATION_WIFI_ID = 32452;
    // 低电
    private static final int NOTIFICATION_BATTERY = 32453;
    // 存储空间不足
    private static final int NOTIFICATION_SPACE_THIRD = 32455;
    // 系统应用安装失败
    private static final int NOTIFICATION_INSTALL_FAIL_SYSTEM = 32457;
    /**
     * Request code shared by the two one-shot content intents below. They stay distinct
     * PendingIntents because one Intent carries an action and the other an explicit component.
     */
    private static final int REQUEST_CODE = 0x0A;
    /**
     * 通知下载App进度
     * @param info App
     */
    public static void notifyProgress(Context context,LocalAppInfo info) {
        // Adds status DOWNLOAD; the progress value is already set by getIntentExtra.
        Intent intent = getIntentExtra(info);
        intent.putExtra(ACTION_KEY_STATUS, Constants.LocalAction.DOWNLOAD);
        context.sendBroadcast(intent);
    }

    public static void notifyDownloadNewApp(Context context,LocalAppInfo info){
        // Targets the package through a data Uri of the form package:<packageName>. It carries
        // only the name and network mode, with no progress or status.
        Intent intent = new Intent(CommonConstants.AppReceiver.NEW_APP_DOWNLOAD,Uri.fromParts(ACTION_KEY_PACKAGE,info
                .getPackageName(),null));
        intent.putExtra(CommonConstants.AppReceiverExtra.NAME,info.getName());
        intent.putExtra(ACTION_KEY_NETWORK_MODE,info.getNetWorkMode());
        context.sendBroadcast(intent);
    }

    /**
     * 通知App 下载失败
     * @param info App
     */
    public static void notifyFail(Context context,LocalAppInfo info) {
        // Adds status FAIL; progress and network mode still travel with it, so a receiver can see
        // how far the download got.
        Intent intent = getIntentExtra(info);
        intent.putExtra(ACTION_KEY_STATUS, Constants.LocalAction.FAIL);
        context.sendBroadcast(intent);
    }

    /**
     * 通知App 升级成功、低流量沉默下载成功
     * @param info App
     */
    public static void notifySuccess(Context context,LocalAppInfo info) {
        // Adds status SUCCESS. notifyInstallSuccess and notifyUpdateSuccess also send this before
        // they post their notifications.
        Intent intent = getIntentExtra(info);
        intent.putExtra(ACTION_KEY_STATUS, Constants.LocalAction.SUCCESS);
        context.sendBroadcast(intent);
    }

    /**
     * 清除期间通知栏的进度条
     */
    public static void cleanProgressNotify(Context context) {
        Intent intent = new Intent(ACTION_DOWNLOAD_PROGRESS);
        context.sendBroadcast(intent);
    }

    public static void notifyInstall(Context context,LocalAppInfo info) {
        // Adds status INSTALL, using the same base extras as the other status broadcasts.
        Intent intent = getIntentExtra(info);
        intent.putExtra(ACTION_KEY_STATUS, Constants.LocalAction.INSTALL);
        context.sendBroadcast(intent);
    }
    /**
     * Builds the base status broadcast, and each caller adds its own status extra before sending.
     * info must not be null, because its getters are called directly.
     */
    private static Intent getIntentExtra(LocalAppInfo info) {
        Intent intent = new Intent(ACTION_DOWNLOAD_PROGRESS);
        intent.putExtra(ACTION_KEY_NAME, info.getName());
        intent.putExtra(ACTION_KEY_PACKAGE, info.getPackageName());
        intent.putExtra(ACTION_KEY_PROGRESS, info.getProgress());
        intent.putExtra(ACTION_KEY_NETWORK_MODE, info.getNetWorkMode());
        return intent;
    }

    /**
     * 通知App下载暂停
     * @param info
     */
    public static void notifyDownloadPause(Context context,LocalAppInfo info) {
        Intent intent = getIntentExtra(info);
        // Any local action other than USER_PAUSE is reported as PAUSE, so receivers can tell a
        // pause the user chose from every other pause.
        if (info.getLocalAction() != Constants.LocalAction.USER_PAUSE) {
            intent.putExtra(ACTION_KEY_STATUS, Constants.LocalAction.PAUSE);
        }else{
            intent.putExtra(ACTION_KEY_STATUS, Constants.LocalAction.USER_PAUSE);
        }
        context.sendBroadcast(intent);
    }

    /**
     *  wifi 没配置提醒
     */
    public static void notifyWifiNotAvailable( Context context, String titleName) {
        LogUtil.d(TAG,"Notify Wifi Not Available!");
        Intent intent = new Intent();
        intent.setAction(PICK_WIFI_NETWORK);
        // The picker is started from a notification, outside any Activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses the fixed request code 2000 with FLAG_UPDATE_CURRENT, so repeated calls reuse one
        // PendingIntent and refresh its Intent.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 2000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Auto-cancel removes the notice once it is tapped, and the title doubles as the ticker
        // text.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(titleName)
                .setTicker(titleName)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent).setContentText(context.getResources().getString(
                (R.string.content_connect_wifi)));
        NotificationHelper.adaptIcon(context, builder, R.drawable.notice_icon_download_small,
                R.drawable.notice_icon_download_big);
        Notification notification = builder.build();
        if (null != manager) {
            manager.notify(NOTIFICATION_WIFI_ID, notification);
        }
    }

    /**
     * 通知插件安装成功 --> 通知栏通知
     */
    public static void notifyInstallSuccess( Context context,String pkg, String name, LocalAppInfo info) {
        LogUtil.d(TAG,"Notify Install Success = " + pkg);
        // The success broadcast goes out first, so receivers learn of it even when no notification
        // can be posted.
        notifySuccess(context,info);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        BitmapFactory.decodeResource(context.getResources(), R.drawable.notice_icon_download_big);
        PendingIntent pendingIntent = null;
        // With control type 2, or an app that has no launcher activity, no content intent is set,
        // so tapping the notification only dismisses it.
        if(info.getControlType() != CommonConstants.SwitchNumber.CONTROL_TYPE_H5){
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            // The package's own id is the request code, so each app gets its own PendingIntent and
            // does not overwrite another app's launch Intent.
            pendingIntent = intent == null ? null :
                    PendingIntent.getActivity(context, AppUtil.getPackageNameId(pkg), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.title_third_app))
                .setTicker(context.getString(R.string.title_third_app))
                .setContentText(
                        context.getResources().getString(R.string.content_install_finished) + name)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);
        NotificationHelper.adaptIcon(context, builder, R.drawable.notice_icon_download_small,
                R.drawable.notice_icon_download_big);

        Notification notification = builder.build();
        if (null != manager) {
            // notifyUpdateSuccess uses the same per-package id. A later update notice for the same
            // app therefore replaces its install notice, and cleanInstallOrUpdateNotify removes
            // either one.
            manager.notify(AppUtil.getPackageNameId(pkg), notification);
        }
    }

    /**
     * 通知插件更新成功 --> 通知栏通知
     */
    public static void notifyUpdateSuccess( Context context,String pkg, String name, LocalAppInfo info) {
        LogUtil.d(TAG,"Notify Update Success = " + pkg);
        // Like notifyInstallSuccess, it broadcasts first, but it sets no content intent, so
        // tapping only dismisses the notice.
        notifySuccess(context,info);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.title_third_app))
                .setTicker(context.getString(R.string.title_third_app))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        NotificationHelper.adaptIcon(context, builder, R.drawable.notice_icon_download_small,
                R.drawable.notice_icon_download_big);
        // The version is read from the installed package after the update. When it is empty, the
        // text is the name plus the resource string alone; otherwise the version follows, e.g. the
        // text ends with 2.1 for versionName 2.1.
        String versionName = AppUtil.getVersionName(context, pkg);
        if (!TextUtils.isEmpty(versionName)) {
            builder.setContentText(name + context.getResources()
                    .getString(R.string.content_update_latest_version) + versionName);
        } else {
            builder.setContentText(name + context.getResources()
                    .getString(R.string.content_update_latest_version));
        }
        Notification notification = builder.build();
        if (null != manager) {
            manager.notify(AppUtil.getPackageNameId(pkg), notification);
        }
    }

    /**
     * 通知系统App更新成功 --> 通知栏通知
     */
    public static void notifySystemAppUpdate( Context context) {
        LogUtil.d(TAG,"Notify Update System App Success !");
        // 启通知
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Unlike the per-app notices, this sends no broadcast and only posts a notification.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.title_system_app))
                .setTicker(context.getString(R.string.title_system_app))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        NotificationHelper.adaptIcon(context, builder, R.drawable.notice_icon_download_small,
                R.drawable.notice_icon_download_big);
        builder.setContentText(context.getResources()
                .getString(R.string.content_system_app_latest));
        Notification notification = builder.build();
        if (null == manager) {
            return;
        }
        // Fixed id 1, so each call replaces the previous system-app success notice instead of
        // adding another.
        manager.notify(1, notification);
    }

    /**
     * 通知插件安装失败（电量过低） --> 通知栏通知
     */
    public static void notifyLowBattery( Context context) {
        LogUtil.d(TAG,"Notify Install Low Power!");
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Shown under the system-app title and cleared by cleanLowBatteryNotify through
        // NOTIFICATION_BATTERY.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.title_system_app))
                .setTicker(context.getString(R.string.title_system_app))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        NotificationHelper.adaptIcon(context, builder, R.drawable.notice_icon_download_small,
                R.drawable.notice_icon_download_big);
        builder.setContentText(
                context.getResources().getString(R.string.content_charge_auto_update));
        Notification notification = builder.build();
        if (null == manager) {
            return;
        }
        manager.notify(NOTIFICATION_BATTERY, notification);
    }

    /**
     * 清除插件安装成功/失败/低电（强升）时发送的通知 -->清除通知栏通知
     */
    public static void cleanInstallOrUpdateNotify( Context context,String pkg) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Cancelling an id that has nothing shown does nothing, so this can be called whether
            // or not an install or update notice was posted.
            manager.cancel(AppUtil.getPackageNameId(pkg));
        }
    }

    /**
     * 更新完毕通知APP告知结束
     */
    public static void notifyFinishThirdAppUpdate( Context context) {
        LogUtil.d(TAG,"Notify Finish Third App Update!");
        Intent intent = new Intent();
        intent.setAction(ACTION_SERVICE_FINISH);
        // Receivers tell this finish request apart by the usbConnectType extra, not by the action
        // alone.
        intent.putExtra(ACTION_KEY_TYPE, ACTION_VALUE_TYPE);
        context.sendBroadcast(intent);
    }

    /**
     * 第三方更新结束通知系统更新流程开启
     */
    public static void notifyStartOta( Context context) {

        // OTA is triggered only when the device is both connected and charging; otherwise the
        // system-app check is broadcast. For example, connected but on battery sends
        // START_SYSTEM_APP.
        if (NetworkUtils.isConnected(context)
                && BatteryUtil.isCharge(context)) {
            LogUtil.d(TAG,"Notify start ota!");
            Intent intent = new Intent(START_OTA);
            // setFlags replaces all flags. Including stopped packages lets the broadcast reach a
            // receiver whose app is in the stopped state.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(intent);
        } else {
            LogUtil.d(TAG,"Notify start system app!");
            Intent intent = new Intent(START_SYSTEM_APP);
            // Here stopped packages are excluded, so only apps that are not in the stopped state
            // receive the broadcast.
            intent.setFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 清除暂停下载通知
     */
    public static void cleanPauseNotify( Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.cancel(NOTIFICATION_PAUSE_ID);
        }
    }

    /**
     * 清除Wifi通知
     */
    public static void cleanWifiNotify( Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.cancel(NOTIFICATION_WIFI_ID);
        }
    }

    /**
     * 清除低电通知
     */
    public static void cleanLowBatteryNotify( Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.cancel(NOTIFICATION_BATTERY);
        }
    }

    /**
     * 显示第三方APP存储空间不足
     */
    public static void showAppNotEnoughSpace( Context context,String pkgName) {
        LogUtil.d(TAG,"Notify Install ThirdApp NotEnoughSpace!");
        // Opens the full-memory activity with this app's display name. The one-shot PendingIntent
        // can be sent only once.
        Intent intent = new Intent("android.intent.action.fullMem.xtc");
        intent.putExtra("curAppName", context.getString(R.string.app_name));
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, REQUEST_CODE, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setContentIntent(pendingIntent)
                .setContentTitle(context.getString(R.string.title_third_app))
                .setTicker(context.getString(R.string.title_third_app))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        // pkgName fills the format argument of the space_not_enough string.
        builder.setContentText(String.format(context.getResources()
                .getString(R.string.space_not_enough), pkgName));
        NotificationHelper.adaptIcon(context, builder, R.drawable.ic_push_official_small, R.drawable
                .ic_push_official_big);
        Notification notification = builder.build();
        if (null == manager) {
            return;
        }
        manager.notify(NOTIFICATION_SPACE_THIRD, notification);
    }

    /**
     * Pairs with showAppNotEnoughSpace through NOTIFICATION_SPACE_THIRD.
     */
    public static void cleanAppNotEnoughSpace( Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.cancel(NOTIFICATION_SPACE_THIRD);
        }
    }

    /**
     * 显示系统应用安装失败
     */
    public static void showSystemAppInstallFail( Context context) {
        LogUtil.d(TAG,"Notify Install SystemApp  NotEnoughSpace!");
        Intent intent = new Intent();
        // Names an explicit component in the CommonConstants.APP_UPDATE package, so a tap opens
        // that activity directly.
        intent.setClassName(CommonConstants.APP_UPDATE, "com.brirevan.watchappstore.module.view.MainActivity");
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, REQUEST_CODE, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setContentIntent(pendingIntent)
                .setContentTitle(context.getString(R.string.title_system_app))
                .setTicker(context.getString(R.string.title_system_app))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        builder.setContentText(
                context.getResources().getString(R.string.install_system_app_failure));
        NotificationHelper.adaptIcon(context, builder, R.drawable.ic_push_official_small, R.drawable
                .ic_push_official_big);
        Notification notification = builder.build();
        if (null == manager) {
            return;
        }
        manager.notify(NOTIFICATION_INSTALL_FAIL_SYSTEM, notification);
    }

    /**
     * Pairs with showSystemAppInstallFail through NOTIFICATION_INSTALL_FAIL_SYSTEM.
     */
    public static void cleanSystemAppInstallFailNotify( Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.cancel(NOTIFICATION_INSTALL_FAIL_SYSTEM);
        }
    }

    public static void notifyCancelTask(LocalAppInfo info,Context context){
        // Uses the same package: data Uri as notifyDownloadNewApp, so receivers can match the
        // cancel to the download it ends.
        Intent intent = new Intent(CommonConstants.AppReceiver.NEW_APP_DOWNLOAD_CANCEL,Uri.fromParts
                (ACTION_KEY_PACKAGE,info.getPackageName(), null));
        context.sendBroadcast(intent);
    }
}
