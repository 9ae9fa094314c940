/*
 * Installs a bundle of system apps unpacked from a zip, or undoes a partly applied bundle, and
 * then reports the result and either reboots or syncs apps. A start intent is routed by
 * onStartCommand and dealIntent onto one worker thread. There startUpdate reads the package's
 * database row and picks rollback or install. checkFileSuccess waits for battery, parses and sorts
 * the config, backs up the current apps and installs them one by one through chained callbacks; a
 * second failure switches to uninstalling and reinstalling the backups. Each step stores its lists
 * and the row in instance fields for the next step, and reportStatus ends every path by stopping
 * the service.
 */
package com.brirevan.appupdate.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.brirevan.appupdate.R;
import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.appupdate.data.bean.SystemApp;
import com.brirevan.appupdate.data.bean.SystemAppUpdateInfo;
import com.brirevan.appupdate.manager.InstallSystemAppManager;
import com.brirevan.appupdate.net.AppUpgradeNetManager;
import com.brirevan.appupdate.net.bean.AppBasicInfo;
import com.brirevan.appupdate.util.AppUtil;
import com.brirevan.appupdate.util.FileUtil;
import com.brirevan.appupdate.util.InstallWindowManager;
import com.brirevan.appupdate.util.NotifyUtil;
import com.brirevan.appupdate.util.PowerUtils;
import com.brirevan.appupdate.util.RetryUtil;
import com.brirevan.appupdate.util.SharedUtil;
import com.brirevan.appupdate.util.XmlParserUtil;
import com.brirevan.common.CommonConstants;
import com.brirevan.common.NotificationHelper;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.database.ormlite.RxDao;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.functions.Action1;

/**
 * 升级系统软件的Service
 */

public class SystemAppService extends Service {

    private static final String TAG = Constants.TAG + "SystemAppService";
    /**
     * Id of the foreground notification posted in onCreate; stopForeground(true) in onDestroy
     * removes it.
     */
    private static final int FOREGROUND_ID = 0x5009;

    /**
     * A single worker thread runs start and test requests one after another, so two updates never
     * touch the zip folder or the shared fields at the same time.
     */
    private volatile ExecutorService singleThreadPool;

    private Context context;
    private AppUpgradeNetManager appUpgradeNetManager;
    private volatile RxDao<LocalAppInfo> localAppDao;
    /**
     * Filled by parseConfigAndSortAppList; installApp and backupsApp walk it by index, so it must
     * be set before either runs.
     */
    private List<SystemApp> willInstallAppList;
    /**
     * Set by startUpdate or testUpdate and read later by reportStatus, setReportStatus and the
     * battery receiver, which needs its package name to restart the update.
     */
    private LocalAppInfo localAppInfo;
    /**
     * Either the prefix of willInstallAppList taken up to a failed install, or the list saved in
     * SharedUtil when a rollback resumes from the database.
     */
    private List<SystemApp> installedAppList;
    private SystemAppUpdateInfo systemAppUpdateInfo;
    private BroadcastReceiver powerReceiver;
    /**
     * Static so other code can read it through getLowerPowerWaitState; while true, asyncStart
     * drops start requests because the battery receiver will send its own.
     */
    private static volatile boolean lowBatteryWaitState = false;

    private PowerManager.WakeLock wakeLock;

    public SystemAppService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started with intents, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "SystemAppService onCreate !");
        // Must run before the builder below, which needs context.
        checkVariable();

        // 发送开启前台进程的信息
        Notification.Builder builder = new Notification.Builder(context);
        NotificationHelper.adaptIcon(context, builder,
                R.drawable.notice_icon_download_small,
                R.drawable.notice_icon_download_big);
        Notification notification = builder.build();
        startForeground(FOREGROUND_ID, notification);
    }

    /**
     * Lazily creates the shared helpers. onCreate and onStartCommand both call it and it does
     * nothing for fields already set, so a second call is harmless.
     */
    private void checkVariable() {
        if (context == null) {
            context = getApplicationContext();
        }
        if (appUpgradeNetManager == null) {
            appUpgradeNetManager = new AppUpgradeNetManager(context);
        }
        if (localAppDao == null) {
            localAppDao = new RxDao<>(context, LocalAppInfo.class, Constants.Database.NAME);
        }
        if (singleThreadPool == null) {
            // Recreated here after onDestroy has shut down the previous executor of an earlier
            // instance.
            singleThreadPool = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkVariable();
        // 清空上层的通知栏进度
        NotifyUtil.cleanProgressNotify(context);

        // A null intent carries no package, so there is nothing to do and the service stops at
        // once.
        if (intent != null) {
            dealIntent(intent);
        } else {
            LogUtil.e(TAG, "Intent Is Null!");
            stopService();
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service with
        // a null intent; the battery receiver or a new caller must start it again.
        return START_NOT_STICKY;
    }

    private void dealIntent(Intent intent) {
        LogUtil.d(TAG, "actionType = " + intent.getStringExtra(Constants.Bundle.KEY_TYPE));

        // KEY_TYPE must be set, since a switch on a null String throws NullPointerException;
        // unknown types are ignored.
        switch (intent.getStringExtra(Constants.Bundle.KEY_TYPE)) {
            case Constants.Bundle.TYPE_TEST:
                asyncTest(intent);
                break;

            case Constants.Bundle.TYPE_START:
                asyncStart(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order mirrors setup: the wake lock is freed, the low-battery wait is cleared so
        // a later instance accepts start requests, the receiver is dropped and the executor
        // refuses new tasks while letting queued ones finish.
        stopForeground(true);
        releaseLock();
        lowBatteryWaitState = false;
        unregisterPowerReceiver();
        singleThreadPool.shutdown();
        LogUtil.d(TAG, "Destroy Service!");
    }


    private void asyncStart(final Intent intent) {
        // While waiting for charge, extra start requests are ignored; the battery receiver clears
        // this flag first and then sends the start that resumes the update.
        if (lowBatteryWaitState) {
            LogUtil.d(TAG, "low power wait!");
            return;
        }

        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                startUpdate(intent);
            }
        });
    }

    /**
     * Runs on the worker thread. A missing row ends the service without a report, because
     * reportStatus needs the row.
     */
    private void startUpdate(Intent intent) {
        // 1.数据库里面取出数据
        String packageName = intent.getStringExtra(Constants.Bundle.PACKAGE_NAME);
        LocalAppInfo localAppInfo = localAppDao.queryForFirst(LocalAppInfo.Key.PACKAGE_NAME, packageName);
        if (localAppInfo == null) {
            stopService();
            return;
        }
        // The local variable shadows the field; copying it here lets the later steps and callbacks
        // see the same row.
        this.localAppInfo = localAppInfo;

        // 2.判断下是否回滚还是正常升级
        if (localAppInfo.getLocalAction() == Constants.LocalAction.ROLL_BACK) {
            // A row marked ROLL_BACK by saveRollBackStatus resumes the rollback after a restart:
            // the installed list and update info come back from SharedUtil, because this
            // instance's fields may be empty, and uninstalling starts again at index 0.
            InstallWindowManager.getInstance().showInstallWindowOnUIThread(context);
            installedAppList = SharedUtil.getInstalledSystemApp(context);
            systemAppUpdateInfo = SharedUtil.getSystemAppUpdateInfo(context);
            rollBackUninstallApp(0, false);
        } else {
            int localVersion = SharedUtil.getSystemAppVersion(context);
            LogUtil.d(TAG, "system app local version = " + localVersion);
            // Only a newer bundle is unpacked. Example: feature version 5 with a stored version 4
            // unpacks and installs; a feature version of 5 or lower records that version and
            // reports success without touching files.
            if (localAppInfo.getFeatureVersionCode() > localVersion) {
                // 2.解压新的文件
                boolean success = FileUtil.deCompressSystemZip();
                if (success) {
                    checkFileSuccess();
                } else {
                    reportStatus(false);
                }
            } else {
                SharedUtil.saveSystemAppVersion(context, localAppInfo.getFeatureVersionCode());
                reportStatus(true);
            }
        }
    }

    private void asyncTest(final Intent intent) {
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                testUpdate(intent);
            }
        });
    }

    private void testUpdate(Intent intent) {
        // A test run has no row of its own: the report names the package the intent gives and
        // keeps the bundle version the watch has.
        localAppInfo = new LocalAppInfo();
        localAppInfo.setPackageName(intent.getStringExtra(Constants.Bundle.PACKAGE_NAME));
        localAppInfo.setFeatureVersionCode(SharedUtil.getSystemAppVersion(context));
        // Placeholder so the update info is never null; parseConfigAndSortAppList replaces it when
        // there is something to install.
        systemAppUpdateInfo = new SystemAppUpdateInfo();
        boolean success = FileUtil.deCompressSystemZip();
        if (success) {
            checkFileSuccess();
        } else {
            FileUtil.deleteZipFolder();
            reportStatus(false);
        }
    }

    private void checkFileSuccess() {
        File[] zipFolderChild = new File(FileUtil.getZipFolderPath()).listFiles();
        // A folder holding only the config file has no apks, so the bundle counts as applied
        // without the battery check or any install.
        if (zipFolderChild.length == 1
                && FileUtil.CONFIG_FILE_NAME.equals(zipFolderChild[0].getName())) {
            LogUtil.d(TAG, "Zip Folder Only Config!");
            reportStatus(true);
        } else {
            // The install only starts with enough charge; otherwise the service stays running with
            // the receiver registered and makes no report yet.
            if (!PowerUtils.isLowBattery(context)) {
                // Clearing the wait state and receiver here matters when this run was restarted by
                // the battery receiver.
                lowBatteryWaitState = false;
                unregisterPowerReceiver();
                NotifyUtil.cleanLowBatteryNotify(context);
                //3.解析配置文件并重新排序List
                parseConfigAndSortAppList();
                // 此处将systemAppUpdateInfo也进行保存
                SharedUtil.saveSystemAppUpdateInfo(context, systemAppUpdateInfo);

                // 弹出安装界面
                InstallWindowManager.getInstance().showInstallWindowOnUIThread(context);
                //4.检测下当前安装包有没有需要备份下, 作为回滚的版本
                backupsApp();

                //5.打开安装授权
                PropertiesUtil.installUnKnowSourceEnable();

                // Held from the first install until onDestroy releases it, or until its timeout.
                acquireLock();
                // Index 0 with no retry used yet starts the callback chain that ends in
                // reportStatus or saveRollBackStatus.
                installApp(0, false);
            } else {
                lowBatteryWaitState = true;
                NotifyUtil.notifyLowBattery(context);
                registerPowerReceiver();
            }
        }
    }

    /**
     * Public and guarded by a null check, so a second call while waiting does not register a
     * second receiver.
     */
    public void registerPowerReceiver() {
        if (powerReceiver != null) {
            return;
        }
        powerReceiver = new BroadcastReceiver() {
            // Per receiver flag: battery broadcasts keep coming after the level reaches 30, and
            // only the first one may restart the update.
            boolean alreadyStart = false;

            @Override
            public void onReceive(Context context, Intent intent) {
                // The raw level extra is compared with 30; the scale extra is not read.
                int level = intent.getIntExtra("level", -1);
                if (level >= 30) {
                    if (!alreadyStart) {
                        LogUtil.d(TAG, "Power Already Reach 30% !");
                        alreadyStart = true;
                        // Cleared before startService so that asyncStart in the new request is not
                        // dropped by the wait check.
                        lowBatteryWaitState = false;
                        Intent workServiceIntent = new Intent(context, SystemAppService.class);
                        workServiceIntent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_START);
                        workServiceIntent.putExtra(Constants.Bundle.PACKAGE_NAME, localAppInfo.getPackageName());
                        // The new start reruns startUpdate from the database row, and
                        // checkFileSuccess then unregisters this receiver.
                        context.startService(workServiceIntent);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registered on the application context so that the unregister call in
        // unregisterPowerReceiver matches it.
        context.getApplicationContext().registerReceiver(powerReceiver, intentFilter);
    }

    private void unregisterPowerReceiver() {
        if (powerReceiver != null) {
            LogUtil.d(TAG, "unregister power receiver!");
            context.getApplicationContext().unregisterReceiver(powerReceiver);
            powerReceiver = null;
        }
    }

    private void parseConfigAndSortAppList() {
        LogUtil.d(TAG, "Parse Config And Sort App List!");
        // The config path is built by plain string concatenation of the folder path and the file
        // name.
        File config = new File(FileUtil.getZipFolderPath() + FileUtil.CONFIG_FILE_NAME);
        // If the config cannot be parsed the list stays null and the update info is not replaced.
        willInstallAppList = XmlParserUtil.parserConfigure(config);
        if (willInstallAppList == null) {
            return;
        }
        for (int i = 0; i < willInstallAppList.size(); i++) {
            SystemApp systemApp = willInstallAppList.get(i);
            // The version inside the unpacked apk overrides the config values; if it cannot be
            // read, the config values stay.
            AppBasicInfo appVersion = AppUtil.getApkFileVersion(context,
                    FileUtil.getZipOutputForApk(systemApp.getPackageName()));
            if (appVersion != null) {
                systemApp.setVersionCode(appVersion.getVersionCode());
                systemApp.setVersionName(appVersion.getVersionName());
            }

            // 只要含有面板升级, 则一定需要重启
            if (CommonConstants.LAUNCHER.equals(systemApp.getPackageName())) {
                SharedUtil.saveNeedReboot(context, true);
                context.sendBroadcast(new Intent(Constants.NOT_REPORT));
            }
        }

        // Install order is SystemApp's natural ordering, so installApp and the rollback follow
        // that sorted order.
        Collections.sort(willInstallAppList);

        systemAppUpdateInfo = new SystemAppUpdateInfo();
        systemAppUpdateInfo.setApplicationList(willInstallAppList);
    }

    /**
     * 安装所有的app
     */
    private void installApp(final int position, final boolean retry) {
        // Each call handles one index and the next is started from the install callback, so the
        // installs run strictly one after another; position equal to the size means every entry
        // was installed or skipped.
        if (position >= willInstallAppList.size()) {
            LogUtil.d(TAG, "install app position end!");
            // The bundle version is stored only once every entry has passed, so a failed run keeps
            // the older version and a later start retries the bundle.
            SharedUtil.saveSystemAppVersion(context, localAppInfo.getFeatureVersionCode());
            reportStatus(true);
        } else {
            SystemApp systemApp = willInstallAppList.get(position);
            LogUtil.d(TAG, systemApp.getPackageName() + " will install code = "
                    + systemApp.getVersionCode() + " name = " + systemApp.getVersionName());

            // 判断当前的安装包是否可以安装
            int currentVersion = AppUtil.getVersion(context, systemApp.getPackageName());
            // Entries whose bundled version is not above the installed one are skipped. Example:
            // bundled 12, installed 12 moves to the next index with no install.
            if (systemApp.getVersionCode() <= currentVersion) {
                LogUtil.d(TAG, systemApp.getPackageName() + " Already Install ! ");
                installApp(position + 1, false);
                return;
            }

            String apkPath = FileUtil.getZipOutputForApk(systemApp.getPackageName());
            InstallSystemAppManager.installPackage(context, systemApp,
                    apkPath, currentVersion, new InstallSystemAppManager.InstallCallback() {
                @Override
                public void onSuccess(SystemApp systemApp) {
                    installApp(position + 1, false);
                }

                @Override
                public void onFail(SystemApp systemApp) {
                    // Each package gets two attempts. After the second failure, saveRollBackStatus
                    // receives this index; for a failure at index 2 entries 0 and 1 are rolled
                    // back.
                    if (retry) {
                        LogUtil.e(TAG, "Install Error Position = " + position);
                        NotifyUtil.showSystemAppInstallFail(context);
                        saveRollBackStatus(position);
                    } else {
                        installApp(position, true);
                    }
                }
            });
        }
    }

    /**
     * Runs before any install so the backups hold the versions being replaced.
     */
    private void backupsApp() {
        for (int i = 0; i < willInstallAppList.size(); i++) {
            String packageName = willInstallAppList.get(i).getPackageName();
            boolean alreadyBackups = FileUtil.getBackupsApkFileExist(packageName);
            int backupsSourceAppVersion = FileUtil.getBackupsSourceAppVersion(context, packageName);
            int curInstalledVersion = AppUtil.getVersion(context, packageName);
            // Example: a backup source version of 7 with 7 installed allows the backup; 6 against
            // 7 does not. An existing backup is never overwritten.
            boolean allowBackups = backupsSourceAppVersion >= curInstalledVersion;

            if (!alreadyBackups && allowBackups) {
                FileUtil.backupsApp(packageName);
            }
        }
    }

    /**
     * 保存回滚的信息, 更新一下数据库
     */
    private void saveRollBackStatus(int position) {
        // Index 0 means nothing from this run was changed, so it only reports failure. Otherwise
        // entries before the failed index, including ones skipped as already installed, are the
        // ones to undo.
        if (position > 0 && willInstallAppList.size() > 0) {
            // subList returns a view backed by willInstallAppList, not a separate list.
            installedAppList = willInstallAppList.subList(0, position);
            LogUtil.d(TAG, "Installed App List = " + installedAppList);
            // 状态设置为已回滚
            localAppInfo.setLocalAction(Constants.LocalAction.ROLL_BACK);
            // Persisting ROLL_BACK lets a later start resume the rollback in startUpdate instead
            // of installing again.
            localAppDao.update(localAppInfo);

            // 1.保存已经安装过的软件(直接保存到SP里面)
            SharedUtil.saveInstalledSystemApp(context, installedAppList);
            // 2.直接进行回滚(无论有没有安装过重启类的软件)
            SharedUtil.saveNeedReboot(context, true);
            rollBackUninstallApp(0, false);
        } else {
            reportStatus(false);
        }
    }

    /**
     * 卸载已安装的软件
     */
    private void rollBackUninstallApp(final int position, final boolean retry) {
        // Uninstalls the new versions in list order, one at a time. A package that fails twice is
        // passed over, so every entry is tried once before the backups are reinstalled.
        LogUtil.d(TAG, "Roll Back Uninstall App Position = " + position + " Retry = " + retry);
        // 需要把新升级的软件先卸载了
        if (position >= installedAppList.size()) {
            // 2.卸载软件完毕后再安装回滚软件
            rollBackInstallApp(0, false);
        } else {
            SystemApp systemApp = installedAppList.get(position);
            InstallSystemAppManager.uninstallPackage(context, systemApp, new InstallSystemAppManager.InstallCallback() {
                @Override
                public void onSuccess(SystemApp systemApp) {
                    rollBackUninstallApp(position + 1, false);
                }

                @Override
                public void onFail(SystemApp systemApp) {
                    if (!retry) {
                        rollBackUninstallApp(position, true);
                    } else {
                        rollBackUninstallApp(position + 1, false);
                    }
                }
            });
        }
    }

    /**
     * 回滚已经安装过的app
     */
    private void rollBackInstallApp(final int position, final boolean retry) {
        // Reinstalls the backed-up apks in the same order; at the end the whole update is reported
        // as failed.
        LogUtil.d(TAG, "Roll Back Install App Position = " + position + " Retry = " + retry);
        if (position >= installedAppList.size()) {
            reportStatus(false);
        } else {
            SystemApp systemApp = installedAppList.get(position);
            // Packages with no backup cannot be restored, so they are skipped without an install
            // attempt.
            if (!FileUtil.getBackupsApkFileExist(systemApp.getPackageName())) {
                LogUtil.d(TAG, "Backups Apk Not Exist = " + systemApp.getPackageName());
                rollBackInstallApp(position + 1, false);
                return;
            }

            String apkPath = FileUtil.getBackupsApkPath(systemApp.getPackageName());
            // Passes -1 as the current version, unlike installApp, which passes the installed
            // version.
            InstallSystemAppManager.installPackage(context, systemApp, apkPath, -1, new InstallSystemAppManager.InstallCallback() {
                @Override
                public void onSuccess(SystemApp systemApp) {
                    rollBackInstallApp(position + 1, false);
                }

                @Override
                public void onFail(SystemApp systemApp) {
                    if (!retry) {
                        rollBackInstallApp(position, true);
                    } else {
                        rollBackInstallApp(position + 1, false);
                    }
                }
            });
        }
    }


    /**
     * Every path ends here: status is set on the row, the row is deleted, the unpacked and backup
     * files are removed and the result is sent. Because the row is gone, a later start for this
     * package stops at once.
     */
    private void reportStatus(boolean isSuccess) {
        LogUtil.d(TAG," Report Status = " + isSuccess);
        setReportStatus(isSuccess);
        localAppDao.deleteByColumnName(LocalAppInfo.Key.PACKAGE_NAME, localAppInfo.getPackageName());

        // 删除解压文件夹
        FileUtil.deleteZipFolder();

        // 删除多余的备份文件
        FileUtil.deleteBackupsApp();

        // 不需要重启时才取消安装界面
        if (!SharedUtil.getNeedReboot(context)) {
            // With a reboot pending, the install window stays up until the device restarts.
            InstallWindowManager.getInstance().cancelInstallWindowOnUIThread(context);
            if (isSuccess) {
                NotifyUtil.notifySystemAppUpdate(context);
            }
        }

        // The report is retried under RetryUtil's predicate; success and final error both lead to
        // the reboot or sync step and then stop the service, so a failed report never leaves it
        // running.
        appUpgradeNetManager.reportStatus(localAppInfo)
                .retry(RetryUtil.getPredicate())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        LogUtil.d(TAG, "Report Status Success ! Number = " + integer);
                        needReboot();
                        stopService();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "Report Status Error = " + throwable.toString());
                        needReboot();
                        stopService();
                    }
                });
    }

    /**
     * 获取 wakeLock
     */
    private void acquireLock() {
        // Only one lock is ever created; a second call just logs. The lock is not reference
        // counted, so one release frees it, and the 720000 ms timeout (12 minutes) frees it if
        // onDestroy never runs.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "report_app_install_result");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(720000L);
        } else {
            LogUtil.d(TAG, "power manager  = " + powerManager + " wake lock = " + wakeLock);
        }
    }

    /**
     * 释放 wakeLock
     */
    private void releaseLock() {
        // Any exception from release is logged, and finally clears the field so a later
        // acquireLock can create a new lock.
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Exception e) {
                LogUtil.e(TAG, "this lock is released!");
            } finally {
                wakeLock = null;
            }
        }
    }

    private void needReboot() {
        // The flag is cleared before rebooting so the next boot does not reboot again.
        boolean needReboot = SharedUtil.getNeedReboot(context);
        if (needReboot) {
            SharedUtil.saveNeedReboot(context, false);
            PowerUtils.reboot(context);
        } else {
            // Without a reboot, the reboot check is marked false and the app sync check runs at
            // once.
            SharedUtil.saveRebootCheckSuccess(context, false);
            AppUtil.checkNeedSyncApp(context);
        }
    }

    /**
     * 将上报状态码进行设置
     *
     * @param isSuccess 升级结果是否成功, false为失败
     */
    private void setReportStatus(boolean isSuccess) {
        // Maps the result to the reported status. Example: success on a row whose service action
        // is APP_PREPARE_INSTALL reports APP_INSTALLED; on any other action it reports
        // APP_UPDATED. On failure, a status already set to a not-enough-space code is kept rather
        // than replaced by a generic failure.
        if (isSuccess) {
            if (localAppInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL) {
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_INSTALLED);
            } else {
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_UPDATED);
            }
        }
        // 此时为isSuccess = false
        else if (localAppInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL) {
            // 如果存储空间不足失败,则不上报更新失败
            if (localAppInfo.getReportStatus() == CommonConstants.UserAppStatus.INSTALL_FAIL_NOT_ENOUGH_SPACE
                    || localAppInfo.getReportStatus() == CommonConstants.UserAppStatus.UPDATE_FAIL_NOT_ENOUGH_SPACE) {
                LogUtil.d(TAG, "current space is not enough");
                return;
            }
            localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_INSTALL_FAIL);
        } else {
            // 如果存储空间不足失败,则不上报下载失败
            if (localAppInfo.getReportStatus() == CommonConstants.UserAppStatus.INSTALL_FAIL_NOT_ENOUGH_SPACE
                    || localAppInfo.getReportStatus() == CommonConstants.UserAppStatus.UPDATE_FAIL_NOT_ENOUGH_SPACE) {
                LogUtil.d(TAG, "current space is not enough");
                return;
            }
            localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_UPDATE_FAIL);
        }
    }

    /**
     * 关闭服务
     */
    private void stopService() {
        LogUtil.d(TAG, "Stop SystemAppService!");
        // stopSelf leads to onDestroy, which releases the lock, receiver and executor.
        stopSelf();
    }

    /**
     * Lets other code see whether an update is waiting for charge.
     */
    public static boolean getLowerPowerWaitState() {
        return lowBatteryWaitState;
    }
}
