/*
 * Runs as a foreground Android service: when started with the check type, it queues one background
 * pass that makes sure the default apps for this watch model are installed and then syncs the list
 * of installed apps with the server. The pass first finds default packages that are neither
 * recorded in the InitApp table nor installed, and broadcasts an install request for them. If none
 * are missing, it compares the installed apps plus a system entry against the ReportedApp table
 * and the saved firmware markers, and sends a sync request when anything differs. A successful
 * sync rewrites the table, saves the success flags and firmware markers, and starts
 * ThirdAppService.
 */
package com.brirevan.appupdate.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.brirevan.appupdate.BuildConfig;
import com.brirevan.appupdate.R;
import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.InitApp;
import com.brirevan.appupdate.data.bean.ReportedApp;
import com.brirevan.appupdate.data.bigdata.BehaviorEvent;
import com.brirevan.appupdate.net.AppUpgradeNetManager;
import com.brirevan.appupdate.net.bean.SyncAppRequest;
import com.brirevan.appupdate.util.AppUtil;
import com.brirevan.appupdate.util.RetryUtil;
import com.brirevan.appupdate.util.SharedUtil;
import com.brirevan.common.NotificationHelper;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.database.ormlite.RxDao;
import com.brirevan.funlist.util.FuncUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.utils.encode.JSONUtil;
import com.brirevan.utils.system.Flavor;
import com.brirevan.utils.system.WatchModelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.functions.Action1;

/**
 * 作用：同步app数据，获取第三方应用数据以及获取第三方应用默认数据
 */

public class SyncAppDataService extends Service {

    private static final String TAG = Constants.TAG + "SyncAppDataService";

    /**
     * Intent extra read in onStartCommand; when it is missing the value is 0, which performTask
     * ignores.
     */
    public static final String TYPE = "startType";

    /**
     * The only start type performTask acts on.
     */
    public static final int TYPE_CHECK_NORMAL_APP = 1;

    /**
     * Broadcast action sent only when the install service named by INSTALL_SERVICE_NAME is not
     * found running.
     */
    private static final String ACTION_INSTALL_NORMAL_APP = "com.brirevan.action.INSTALL_NORMAL_APP";

    /**
     * Extra key for the JSON array of package names that still need installing.
     */
    private static final String ACTION_NORMAL_CONTENT = "packageNameContent";

    private static final String INSTALL_SERVICE_NAME = "com.brirevan.thirdappmanager.InstallNormalAppService";

    private static final int FOREGROUND_ID = 20489;

    /**
     * Passed with ThirdAppService's class name to isServiceWorking in startThirdService.
     */
    private static final String OTA_DOWNLOAD_SERVICE = "com.brirevan.systemupdate_i11.service.DownloadService";

    private static final String OTA_INSTALL_SERVICE = "com.brirevan.systemupdate_i11.service.PackageInstallService";

    private Context context;

    private AppUpgradeNetManager appUpgradeNetManager;

    private RxDao<ReportedApp> reportedAppRxDao;

    private RxDao<InitApp> initAppRxDao;

    /**
     * 进行异步任务的线程池
     */
    private ExecutorService threadPool;

    /**
     * elapsedRealtime of the last install attempt; it starts at 0, so the first interval equals
     * the whole uptime since boot.
     */
    private long startInstallServiceTime;

    /**
     * Set in checkAppVersion on each pass and read later from the sync success callback through
     * reportOtaEvent.
     */
    private boolean reportOta;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "Boot Start Service OnCreate!");
        // Must run before the builder is created, because the builder uses the lazily filled
        // context.
        checkPropertyNotNull();
        Notification.Builder builder = new Notification.Builder(context);
        NotificationHelper.adaptIcon(context, builder,
                R.drawable.notice_icon_download_small,
                R.drawable.notice_icon_download_big);
        Notification notification = builder.build();
        startForeground(FOREGROUND_ID, notification);
    }


    /**
     * Lazily creates each collaborator once; it is called from both onCreate and onStartCommand,
     * so repeated calls leave existing instances in place.
     */
    private void checkPropertyNotNull() {
        if (context == null) {
            context = getApplicationContext();
        }
        if (appUpgradeNetManager == null) {
            appUpgradeNetManager = new AppUpgradeNetManager(this);
        }
        if (threadPool == null) {
            // A single worker thread makes passes from repeated starts run one after another,
            // never overlapping on the DAOs.
            threadPool = Executors.newSingleThreadExecutor();
        }
        if (reportedAppRxDao == null) {
            // Both DAOs open the same database name, one table per bean class.
            reportedAppRxDao = new RxDao<>(context, ReportedApp.class, Constants.Database.NAME);
        }
        if (initAppRxDao == null) {
            initAppRxDao = new RxDao<>(context, InitApp.class, Constants.Database.NAME);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Nothing can be queued without an intent, so it returns before any work is scheduled.
        if (intent == null) {
            LogUtil.e(TAG, "Intent Is Null!");
            return START_NOT_STICKY;
        }
        checkPropertyNotNull();
        final int startType = intent.getIntExtra(TYPE, 0);
        // The DAO queries and broadcasts run on the executor thread rather than the main thread.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                performTask(startType, startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        // shutdown still lets already queued passes finish but rejects new ones.
        threadPool.shutdown();
        LogUtil.d(TAG, "Destroy Service!");
    }

    /**
     * 实际执行的任务
     *
     * @param startType type
     * @param startId   startid
     */
    private void performTask(int startType, int startId) {
        LogUtil.d(TAG, "Start Sync Service Type = " + startType);
        // Any other start type is only logged, and that start is never stopped by its id.
        if (startType == TYPE_CHECK_NORMAL_APP) {
            checkInstallNormalApp(startId);
        }
    }


    /**
     * 进行默认数据检查
     *
     * @param startId startId
     */
    private void checkInstallNormalApp(int startId) {
        if (AppUtil.checkSyncSuccess(context)) {
            LogUtil.d(TAG, "Already Sync Third App Data! ");
            stopSelf(startId);
            return;
        }
        /* 检查过程会先查询数据库中是否包含默认应用，若有查询数据库中是否存在 */
        List<String> needInstallApp = checkNeedInstallNormalApp();
        LogUtil.d(TAG, "need install app = " + needInstallApp.toString());
        // While defaults are missing, the pass broadcasts and stops without syncing versions; a
        // later start repeats the whole check.
        if (needInstallApp.size() > 0) {
            startInstallNormalApp(needInstallApp);
            stopSelf(startId);
        } else {
            checkAppVersion(startId);
        }
    }

    /**
     * 检查需要安装的第三方进行进行安装
     *
     * @return return
     */
    private List<String> checkNeedInstallNormalApp() {
        List<String> normalApp;
        // Picks the default list by model and region. For example, I18 outside the CN region falls
        // into the final branch, while I20 uses its own list in any region.
        if ((WatchModelUtil.isModel("I13") || WatchModelUtil.isModel("I13C"))
                && WatchModelUtil.isRegion("CN")) {
            normalApp = Constants.NormalApp.LIST_I13;
        } else if (WatchModelUtil.isModel("I18")
                && WatchModelUtil.isRegion("CN")) {
            normalApp = Constants.NormalApp.LIST_I18;
        } else if (WatchModelUtil.isModel("I20")) {
            normalApp = Constants.NormalApp.LIST_I20;
        } else {
            // Devices flagged by FuncUtil get no defaults; otherwise only the API 25 flavor gets
            // ONLY_WEB.
            if (FuncUtil.supportNotInstallWebView()) {
                normalApp = new ArrayList<>();
            } else {
                if (BuildConfig.FLAVOR_api
                        .equalsIgnoreCase(Flavor.Api._25)) {
                    normalApp = Constants.NormalApp.ONLY_WEB;
                } else {
                    normalApp = new ArrayList<>();
                }
            }
        }
        /* 去查询默认安装的进行是否在表中，表中有的话表示已经默认安装过则不再安装，没有的话表示未安装 */
        List<String> needInstallAppList = new ArrayList<>();
        // A package with a row is skipped; one already installed gets a row so later passes skip
        // it; only one with version 0 or less is returned. Example: with [A, B], where A has a row
        // and B is at version 3, B is recorded and the result is empty.
        for (int i = 0; i < normalApp.size(); i++) {
            InitApp initApp = initAppRxDao.queryForFirst("packageName", normalApp.get(i));
            if (initApp == null) {
                int version = AppUtil.getVersion(context, normalApp.get(i));
                if (version <= 0) {
                    needInstallAppList.add(normalApp.get(i));
                } else {
                    InitApp newApp = new InitApp();
                    newApp.setPackageName(normalApp.get(i));
                    initAppRxDao.insert(newApp);
                }
            }
        }
        return needInstallAppList;
    }


    /**
     * 默认应用进行安装
     *
     * @param needInstallApp app
     */
    private void startInstallNormalApp(List<String> needInstallApp) {
        // 上一次安装距今小于3秒，则不再第二次执行，进行间隔的控制
        long intervalTime = SystemClock.elapsedRealtime() - startInstallServiceTime;
        // Skips a second attempt within 3 seconds. Example: the last attempt at 10000 ms and now
        // 11500 ms gives 1500, so it returns.
        if (intervalTime > 0 && intervalTime < 3000L) {
            LogUtil.d(TAG, "Start Install Service Interval Time < 3000 !");
            return;
        }
        // The timestamp is set before the running check, so an attempt that sends no broadcast
        // still starts the 3 second window.
        startInstallServiceTime = SystemClock.elapsedRealtime();
        // 安装服务未运行时，通过广播通知进行默认安装
        if (!AppUtil.isServiceWorking(context, INSTALL_SERVICE_NAME)) {
            LogUtil.d(TAG, "Send Install Normal App Receive!");
            Intent intent = new Intent(ACTION_INSTALL_NORMAL_APP);
            // Lets receivers in packages that are in the stopped state receive the broadcast.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra(ACTION_NORMAL_CONTENT, JSONUtil.toJSON(needInstallApp));
            context.sendBroadcast(intent);
        }
    }


    /**
     * 查询走接口，查询是否有需要安装更新的应用
     *
     * @param startId startId
     */
    private void checkAppVersion(final int startId) {
        if (AppUtil.checkSyncSuccess(context)) {
            LogUtil.d(TAG, "Already Sync Third App Data! ");
            stopSelf(startId);
            return;
        }

        // 获取所有的安装信心
        HashMap<String, ReportedApp> installedApps = AppUtil.getAllInstalledApps(context);
        // 尚未做过首次上报时，对所有已安装应用进行一次完整的上报
        if (!SharedUtil.getFirstReportEvent(context)) {
            // One timestamp is shared by every first-report event of this batch.
            long time = System.currentTimeMillis();
            for (Map.Entry<String, ReportedApp> entry : installedApps.entrySet()) {
                ReportedApp reportedApp = entry.getValue();
                BehaviorEvent.firstReport(context, reportedApp.getPackageName(), reportedApp.getVersionCode(), time);
            }
            LogUtil.d(TAG, "first report app data!");
            // The flag is saved after the loop, so this full report happens once per saved
            // preference state.
            SharedUtil.saveFirstReportEvent(context, true);
        }
        // 将system单独获取
        String systemAppPkgName = AppUtil.getSystemAppPackageName();
        ReportedApp systemApp = new ReportedApp();
        systemApp.setSystemApp(0);
        systemApp.setPackageName(systemAppPkgName);
        int systemAppVersion = SharedUtil.getSystemAppVersion(context);
        // Clamps the stored system version up to BASE_VERSION when it is lower.
        if (systemAppVersion < Constants.SystemApp.BASE_VERSION) {
            systemAppVersion = Constants.SystemApp.BASE_VERSION;
        }
        systemApp.setVersionCode(systemAppVersion);
        systemApp.setVersionName(AppUtil.getSystemAppVersionName(systemAppVersion));
        // Added before the diff so the system entry is compared and reported like any installed
        // app.
        installedApps.put(systemAppPkgName, systemApp);

        // 获取数据库保存的所有上报应用信息
        List<ReportedApp> reportedApps = reportedAppRxDao.queryForAll();
        // 卸载单独保存
        final List<String> uninstalledApp = new ArrayList<>();
        // 需要更新的应用，目前情况下包含更新和新安装应用
        List<ReportedApp> updatedApp = new ArrayList<>();

        // Diff against stored rows: a row with no installed match is uninstalled, and a version
        // change queues the current info. Matched entries are removed so the leftovers are new
        // apps. Example: rows {A v1, B v2} and installed {A v2, C} plus system give uninstall [B]
        // and updated [A v2], then C and system.
        for (int i = 0; reportedApps != null && i < reportedApps.size(); i++) {
            ReportedApp reportedApp = reportedApps.get(i);
            ReportedApp appBasicInfo = installedApps.get(reportedApp.getPackageName());
            if (appBasicInfo == null) {
                uninstalledApp.add(reportedApp.getPackageName());
            } else {
                if (appBasicInfo.getVersionCode() != reportedApp.getVersionCode()) {
                    updatedApp.add(appBasicInfo);
                }
                installedApps.remove(appBasicInfo.getPackageName());
            }
        }

        // 将所有未保存过的应用都添加进来，即都进行信息上报
        updatedApp.addAll(installedApps.values());

        // Reset on every pass so an earlier OTA result does not carry over.
        reportOta = false;
        // OTA升级第一次的打点上报，当检测到版本改变时，进行上报一次全量APP数据
        String version = PropertiesUtil.getSystemVersion();
        String buildTime = PropertiesUtil.getBuildTime();
        // The version counts as unchanged when the saved string contains it, while the build time
        // must match exactly; either difference forces a report.
        if (!SharedUtil.getOtaVersion(context).contains(version)
                || !SharedUtil.getOtaBuildTime(context).equals(buildTime)) {
            reportOta = true;
        }

        if (reportOta || uninstalledApp.size() != 0
                || updatedApp.size() != 0) {
            final SyncAppRequest syncAppRequest = new SyncAppRequest();
            syncAppRequest.setFirmware(version);
            syncAppRequest.setBuildTime(buildTime);
            syncAppRequest.setAppLst(updatedApp);
            syncAppRequest.setUninstallList(uninstalledApp);
            // Update type 1 is sent once a sync has succeeded before, 0 until then.
            if (SharedUtil.getSyncSuccess(context)) {
                syncAppRequest.setUpdateType(1);
            } else {
                syncAppRequest.setUpdateType(0);
            }
            // Retries follow RetryUtil's predicate; success passes on this same request object,
            // and the response string is not used.
            appUpgradeNetManager.syncAppInfo(syncAppRequest).retry(RetryUtil.getPredicate()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    syncAppInfoSuccess(startId, syncAppRequest);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    syncAppInfoFail(startId, throwable);
                }
            });
        } else {
            // With nothing to report, the pass still marks the sync as successful and moves on to
            // ThirdAppService.
            LogUtil.d(TAG, "No Need Sync App!");
            SharedUtil.saveSyncSuccess(context, true);
            SharedUtil.saveRebootCheckSuccess(context, true);
            startThirdService();
            stopSelf(startId);
        }
    }


    /**
     * 数据同步成功之后，更新数据库的内容
     *
     * @param startId         startId
     * @param syncAppRequest  syncAppRequest
     */
    private void syncAppInfoSuccess(int startId, SyncAppRequest syncAppRequest) {
        // An empty table takes the whole list in one batch, and no OTA events are sent for those
        // apps.
        if (reportedAppRxDao.getCount() <= 0) {
            reportedAppRxDao.insertForBatch(syncAppRequest.getAppLst());
        } else {
            List<ReportedApp> reportedApps = syncAppRequest.getAppLst();
            for (int i = 0; i < reportedApps.size(); i++) {
                ReportedApp reportedApp = reportedApps.get(i);
                // Existing rows are updated and report their previous version; new rows report -1
                // as the previous version.
                ReportedApp localReportApp = reportedAppRxDao.queryForFirst("packageName", reportedApp.getPackageName());
                if (localReportApp != null) {
                    reportedAppRxDao.updateBy(reportedApp, "packageName", reportedApp.getPackageName());
                    reportOtaEvent(reportedApp, localReportApp.getVersionCode());
                } else {
                    reportedAppRxDao.insert(reportedApp);
                    reportOtaEvent(reportedApp, -1);
                }
            }
        }
        // Removes the rows of apps that were sent as uninstalled.
        List<String> uninstallApp = syncAppRequest.getUninstallList();
        if (uninstallApp != null && uninstallApp.size() > 0) {
            for (int i = 0; i < uninstallApp.size(); i++) {
                reportedAppRxDao.deleteByColumnName("packageName", uninstallApp.get(i));
            }
        }

        SharedUtil.saveSyncSuccess(context, true);
        SharedUtil.saveRebootCheckSuccess(context, true);
        // Saving the sent firmware and build time makes the comparison in checkAppVersion match on
        // the next pass, so no OTA report is forced again.
        SharedUtil.saveOtaVersion(context, syncAppRequest.getFirmware());
        SharedUtil.saveOtaBuildTime(context, syncAppRequest.getBuildTime());
        LogUtil.d(TAG, "Sync App Data Success !");
        startThirdService();
        stopSelf(startId);
    }


    /**
     * OTA升级后第一次的打点上报
     *
     * @param reportedApp reportedApp
     * @param versionCode version code
     */
    private void reportOtaEvent(ReportedApp reportedApp, int versionCode) {
        // Sends an event only in a pass where the firmware version or build time changed.
        if (reportOta) {
            BehaviorEvent.installInfo(context,
                    reportedApp.getPackageName(),
                    versionCode,
                    reportedApp.getVersionCode(),
                    "-1",
                    BehaviorEvent.OTA,
                    true);
        }
    }

    /**
     * 判断应用下载安装服务是否启动，没启动的话才启动，启动了以后就不用再启动
     */
    private void startThirdService() {
        // Starts ThirdAppService with the start type only when isServiceWorking reports none of
        // the three services running.
        if (!AppUtil.isServiceWorking(context, ThirdAppService.class.getName(), OTA_DOWNLOAD_SERVICE,
                OTA_INSTALL_SERVICE)) {
            Intent thirdAppService = new Intent(context, ThirdAppService.class);
            thirdAppService.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_START);
            context.startService(thirdAppService);
        }
    }


    /**
     * 数据同步失败的处理
     *
     * @param startId   startId
     * @param throwable throwable
     */
    private void syncAppInfoFail(int startId, Throwable throwable) {
        // No flags or rows are saved on failure, so the next start repeats the full diff and sync.
        LogUtil.e(TAG, "Sync App Data Fail = " + throwable);
        stopSelf(startId);
    }


}
