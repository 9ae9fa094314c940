/*
 * Runs as a foreground service that carries out uninstall commands sent as JSON push content in
 * its start intent. Each parsed command becomes a LocalAppInfo record saved to the local database,
 * then takes one of three paths: a package that is not installed is reported as already
 * uninstalled, an H5 app is removed by deleting its icon and broadcasting its removal, and any
 * other app goes to InstallThirdAppManager. Each path hands its result to reportStatus, which
 * sends it to the server when the device is bound, clears the saved records after a successful
 * report and stops the service for that start id.
 */
package com.brirevan.appupdate.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.brirevan.appupdate.R;
import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.appupdate.data.bean.ReportedApp;
import com.brirevan.appupdate.manager.InstallThirdAppManager;
import com.brirevan.appupdate.net.AppUpgradeNetManager;
import com.brirevan.appupdate.receiver.PushReceiver;
import com.brirevan.appupdate.util.AppUtil;
import com.brirevan.appupdate.util.FileUtil;
import com.brirevan.appupdate.util.RetryUtil;
import com.brirevan.appupdate.util.SharedUtil;
import com.brirevan.common.CommonConstants;
import com.brirevan.common.NotificationHelper;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.common.PushBean;
import com.brirevan.database.ormlite.RxDao;
import com.brirevan.log.LogUtil;
import com.brirevan.utils.encode.JSONUtil;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 服务类：卸载调度三方应用
 */
public class UninstallService extends Service {
    private static final String TAG = Constants.TAG + "UninstallService";

    /**
     * Notification id passed to startForeground; stopForeground(true) in onDestroy removes that
     * notification again.
     */
    private static final int FOREGROUND_ID = 20489;

    private AppUpgradeNetManager appUpgradeNetManager;
    private RxDao<LocalAppInfo> localAppDao;
    private RxDao<ReportedApp> reportedAppRxDao;
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "Uninstall Service onCreate!");
        context = getApplicationContext();
        appUpgradeNetManager = new AppUpgradeNetManager(context);
        reportedAppRxDao = new RxDao<>(context, ReportedApp.class, Constants.Database.NAME);
        localAppDao = new RxDao<>(context, LocalAppInfo.class, Constants.Database.NAME);
        // The notification carries only the icons set by NotificationHelper; running in the
        // foreground keeps the service alive while the uninstall and the network report finish
        // asynchronously.
        Notification.Builder builder = new Notification.Builder(context);
        NotificationHelper.adaptIcon(context, builder,
                R.drawable.notice_icon_download_small, R.drawable.notice_icon_download_big);
        Notification notification = builder.build();
        startForeground(FOREGROUND_ID, notification);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "uninstall service destroy!");
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent,startId);
        // With START_NOT_STICKY the system does not restart a killed service just to retry, so a
        // command interrupted by process death is not retried by the system.
        return START_NOT_STICKY;
    }

    protected void handleIntent(Intent intent, int startId) {
        LogUtil.d(TAG, "Uninstall Service onHandlerIntent!");
        if (intent == null) {
            LogUtil.e(TAG, "Intent Is Null!");
            // stopSelf(startId) takes effect only when startId is the most recent start, so a
            // command that ends while a newer one has arrived leaves the service running.
            stopSelf(startId);
            return;
        }
        String content = intent.getStringExtra(PushReceiver.KEY_CONTENT);
        if (TextUtils.isEmpty(content)) {
            LogUtil.e(TAG, "Uninstall Push Content Is Null!");
            stopSelf(startId);
            return;
        }
        PushBean pushBean = JSONUtil.fromJSON(content, PushBean.class);
        if (pushBean == null) {
            LogUtil.e(TAG, "PushBean Is Null!");
            stopSelf(startId);
            return;
        }
        LogUtil.d(TAG,"PushBean = " + pushBean.toString());
        LocalAppInfo localAppInfo = getLocalAppInfo(pushBean);
        // The record is stored before any action and stays in the database until updateReportApp
        // deletes it after a successful report; an unbound device or a failed report leaves it in
        // place.
        localAppDao.insert(localAppInfo);
        dealIntent(localAppInfo, startId);
    }

    /**
     * The app id field is filled from the push's account id, and the push version code is kept as
     * the feature version code.
     */
    public LocalAppInfo getLocalAppInfo(PushBean pushBean){
        LocalAppInfo localAppInfo = new LocalAppInfo();
        localAppInfo.setServiceAction(CommonConstants.UserAppStatus.APP_PREPARE_UNINSTALL);
        localAppInfo.setLocalAction(Constants.LocalAction.UNINSTALL);
        localAppInfo.setPackageName(pushBean.getPackageName());
        localAppInfo.setAppId(pushBean.getAccountId());
        localAppInfo.setFeatureVersionCode(pushBean.getVersionCode());
        localAppInfo.setControlType(pushBean.getControlType());
        return localAppInfo;
    }

    /**
     * H5 apps skip the installed check; for other apps getVersion returns -1 when the package is
     * missing, and any version of 0 or less is reported as already uninstalled without calling the
     * uninstaller.
     */
    private void dealIntent(LocalAppInfo localAppInfo, int startId) {
        // 控制类型 2 为 H5 应用
        if (localAppInfo.getControlType() != CommonConstants.SwitchNumber.CONTROL_TYPE_H5
                && AppUtil.getVersion(context,localAppInfo.getPackageName()) <= 0 ) {
            LogUtil.d(TAG, "This APP " + localAppInfo.getPackageName() + " Not Exist!");
            localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_UNINSTALL_COMPLETE);
            reportStatus(localAppInfo, startId);
            return;
        }
        if (localAppInfo.getControlType() == CommonConstants.SwitchNumber.CONTROL_TYPE_H5){
            uninstallH5App(localAppInfo, startId);
        } else {
            uninstall(localAppInfo, startId);
        }
    }

    private void uninstall(LocalAppInfo localAppInfo, final int startId) {
        // Both callbacks set the status on the LocalAppInfo they receive, which shadows the
        // parameter, and report it with this command's startId.
        InstallThirdAppManager.uninstallPackage(getApplicationContext(), localAppInfo, new InstallThirdAppManager.InstallCallback() {
            @Override
            public void onSuccess(LocalAppInfo localAppInfo) {
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_UNINSTALL_COMPLETE);
                reportStatus(localAppInfo, startId);
            }

            @Override
            public void onFail(LocalAppInfo localAppInfo) {
                LogUtil.e(TAG, "Uninstall " + localAppInfo.getPackageName() + " Fail!");
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_UNINSTALL_FAIL);
                reportStatus(localAppInfo, startId);
            }
        });
    }
    private void uninstallH5App(LocalAppInfo localAppInfo,int startId) {
        LogUtil.i(TAG, "uninstallH5App ");
        // No result is read from the icon deletion or the broadcast; an H5 uninstall is reported
        // complete once both calls return.
        FileUtil.deleteWebAppIcon(localAppInfo.getPackageName());
        // The package name goes into the URI's scheme-specific part, with the scheme taken from
        // CommonConstants and no fragment.
        Intent intent = new Intent(CommonConstants.AppReceiver.WEB_APP_REMOVED,
                Uri.fromParts(CommonConstants.AppReceiverExtra.PACKAGE_SCHEME,localAppInfo.getPackageName(),null));
        context.sendBroadcast(intent);
        localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_UNINSTALL_COMPLETE);
        reportStatus(localAppInfo, startId);
    }

    private void reportStatus(final LocalAppInfo localAppInfo, final int startId) {
        LogUtil.d(TAG, "Report Uninstall " + localAppInfo.getPackageName()
                + " Status = " + localAppInfo.getReportStatus());
        // An unbound device sends no report, so the saved LocalAppInfo record is not cleared
        // before the service stops.
        if (!PropertiesUtil.getIsBinding()) {
            stopSelf(startId);
            return;
        }
        // The report is retried as long as RetryUtil's predicate allows and runs on the io
        // scheduler; success and error alike end with stopSelf for this start id.
        appUpgradeNetManager.reportStatus(localAppInfo)
                .retry(RetryUtil.getPredicate())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        LogUtil.d(TAG, "Report Uninstall " + localAppInfo.getPackageName()
                                + " Success!");
                        updateReportApp(localAppInfo);
                        stopSelf(startId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "Report Uninstall " + localAppInfo.getPackageName()
                                + " Error = " + throwable.toString());
                        // Clearing the reboot-check flag means checkNeedSyncApp, here and on any
                        // later call, starts SyncAppDataService instead of returning early.
                        SharedUtil.saveRebootCheckSuccess(context,false);
                        AppUtil.checkNeedSyncApp(context);
                        stopSelf(startId);
                    }
                });
    }

    private void updateReportApp(LocalAppInfo localAppInfo) {
        LogUtil.d(TAG, "Update Report App Database!");
        String packageName = localAppInfo.getPackageName();
        // The local record is removed after any successful report, a failed uninstall included;
        // the ReportedApp row is removed only when the uninstall completed, so a failed one keeps
        // the app listed.
        localAppDao.deleteByColumnName(LocalAppInfo.Key.PACKAGE_NAME,packageName);
        if (localAppInfo.getReportStatus() == CommonConstants.UserAppStatus.APP_UNINSTALL_COMPLETE) {
            reportedAppRxDao.deleteByColumnName("packageName",packageName);
        }
    }
}
