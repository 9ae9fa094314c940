/*
 * A foreground service that works through a database table of third-party app jobs one row at a
 * time: installs and updates, uninstalls, web (H5) shortcut apps, and hand-offs to
 * SystemAppService. Start intents queue a StartRunnable on a one-thread priority executor. start()
 * checks network, temperature and sync state, may merge a fresh server list into the table, and
 * then startTask() routes the row at index to download, uninstall or a skip. Download-library
 * callbacks post their follow-up work back onto the same executor, and the outcomes end in
 * nextTask(), in reportStatus() (which deletes the row and steps index back by one) or in a stop
 * request. When index runs past the table, FinishRunnable pauses rows still waiting and stops the
 * service, unless another start arrived in the meantime.
 */
package com.brirevan.appupdate.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.brirevan.appupdate.BuildConfig;
import com.brirevan.appupdate.R;
import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.appupdate.data.bean.ReportedApp;
import com.brirevan.appupdate.data.bean.RequestDownload;
import com.brirevan.appupdate.manager.InstallThirdAppManager;
import com.brirevan.appupdate.net.AppUpgradeNetManager;
import com.brirevan.appupdate.net.bean.RemoteAppResponse;
import com.brirevan.appupdate.receiver.StartUpdateReceiver;
import com.brirevan.appupdate.task.Priority;
import com.brirevan.appupdate.task.PriorityRunnable;
import com.brirevan.appupdate.util.AppUtil;
import com.brirevan.appupdate.util.DownloadUtil;
import com.brirevan.appupdate.util.FileUtil;
import com.brirevan.appupdate.util.InstallWindowManager;
import com.brirevan.appupdate.util.NetUtil;
import com.brirevan.appupdate.util.NotifyUtil;
import com.brirevan.appupdate.util.PowerUtils;
import com.brirevan.appupdate.util.RetryUtil;
import com.brirevan.appupdate.util.SharedUtil;
import com.brirevan.common.AppImgResponse;
import com.brirevan.common.CommonConstants;
import com.brirevan.common.NotificationHelper;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.common.SpaceUtils;
import com.brirevan.database.ormlite.RxDao;
import com.brirevan.downloadlib.Download;
import com.brirevan.downloadlib.NetworkType;
import com.brirevan.downloadlib.Progress;
import com.brirevan.downloadlib.listener.OnAddTaskFailListener;
import com.brirevan.downloadlib.listener.OnDownloadListener;
import com.brirevan.downloadlib.listener.OnPauseListener;
import com.brirevan.downloadlib.listener.OnProgressListener;
import com.brirevan.log.LogUtil;
import com.brirevan.utils.encode.JSONUtil;
import com.brirevan.utils.system.Flavor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description : 第三方应用安装
 *
 */
public class ThirdAppService extends Service {
    private static final String TAG = Constants.TAG + "ThirdAppService";
    /**
     * Notification id passed to startForeground in onCreate; stopForeground(true) in onDestroy
     * removes that notification again.
     */
    private static final int FOREGROUND_ID = 20489;
    /**
     * Progress-throttling state is kept on the service, not per app, so it is shared by whichever
     * download is running. lastNotify is a wall-clock millisecond time and currentProgressPercent
     * is the last percent written to the database and notification.
     */
    private long lastNotify;
    private int currentProgressPercent;
    /**
     * Application context, set in checkVariable(); everything that needs a Context here goes
     * through it, so it must be set before any other work.
     */
    private Context context;

    private RxDao<LocalAppInfo> localAppDao;
    private RxDao<ReportedApp> reportedAppRxDao;
    private AppUpgradeNetManager appUpgradeNetManager;

    /**
     * Position of the current job in the list that localAppDao.queryForAll() returns. nextTask()
     * moves it forward by one, and paths that delete the current row first move it back by one so
     * the following row is not skipped.
     */
    private  AtomicInteger index;
    //用户操作多个应用同时安装时 避免各个的回调都执行start
    private ExecutorService singleThreadPool;
    /**
     * Set when a StartRunnable is queued and cleared only in stopService() on the retry path;
     * while it is set, further start requests only raise needRetryStart instead of queueing a
     * second run.
     */
    private volatile boolean taskExecuting;
    /**
     * Static, so it is shared across service instances; stopService() checks it and, when set,
     * runs a new pass instead of stopping.
     */
    public static volatile boolean needRetryStart;

    /**
     * Marks a run started by TYPE_START_SYSTEM. Such a run skips the server refresh, processes
     * system-app rows that a normal run skips, and suppresses the finish notifications in
     * onDestroy.
     */
    private boolean startSystem;

    /**
     * True once TYPE_START or TYPE_START_FROM_LOCAL has been handled by this instance;
     * stopUpdate() stops the service outright when it is false.
     */
    private boolean hasStart;
    /**
     * Wall-clock time at which the latest download was started; used only for the durations logged
     * by the pause, complete and error callbacks.
     */
    private volatile long startDownloadTime;

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, never bound; any bindService call ends in this
        // exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "ThirdAppService onCreate !");
        //添加前台服务机制
        checkVariable();
        Notification.Builder builder = new Notification.Builder(context);
        NotificationHelper.adaptIcon(context, builder, R.drawable.notice_icon_download_small,
                R.drawable.notice_icon_download_big);
        Notification notification = builder.build();
        startForeground(FOREGROUND_ID, notification);
    }

    /**
     * Lazily creates the context, network manager, both DAOs, the executor and the index counter.
     * It is called from both onCreate and onStartCommand, and each field is built only while still
     * null, so repeated calls keep the existing objects and their state.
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
        if (reportedAppRxDao == null) {
            reportedAppRxDao = new RxDao<>(context, ReportedApp.class, Constants.Database.NAME);
        }
        if (singleThreadPool == null) {
            // There is one worker thread, and the queue is unbounded, so the pool never grows past
            // one thread. PriorityBlockingQueue gives the worker whichever waiting task
            // PriorityRunnable ranks first, not the oldest one. Every task queued here must
            // therefore be a PriorityRunnable. The thread ends after 60 s idle.
            singleThreadPool = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>());
            ((ThreadPoolExecutor) singleThreadPool).allowCoreThreadTimeOut(true);
        }
        if(index == null){
            index = new AtomicInteger();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkVariable();
        // A null intent has nothing to dispatch, so the service queues its own shutdown instead.
        if (intent != null) {
            dealIntent(intent);
        } else {
            LogUtil.e(TAG, "Intent Is Null!");
            asyncStopService();
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it; a new
        // run needs a fresh start intent.
        return START_NOT_STICKY;
    }

    private void dealIntent(final Intent intent) {
        LogUtil.d(TAG, "ThirdAppService actionType = " + intent.getStringExtra(Constants.Bundle.KEY_TYPE));
        // The action type string picks the path. Both start variants and TYPE_NEXT_TASK drive the
        // row walk; TYPE_STOP only queues stopUpdate(), which may pause a download or stop the
        // service.
        switch (intent.getStringExtra(Constants.Bundle.KEY_TYPE)) {
            case Constants.Bundle.TYPE_START:
                // Records that a real run began, which stopUpdate() checks before it decides
                // whether to pause a download or stop at once.
                hasStart = true;
                asyncStart();
                break;
            case Constants.Bundle.TYPE_START_FROM_LOCAL:
                hasStart = true;
                startFromLocal(intent);
                break;
            case Constants.Bundle.TYPE_START_SYSTEM:
                // The flag is set before asyncStart so that start() and startLocalTask() see it
                // when the queued StartRunnable runs.
                startSystem = true;
                asyncStart();
                break;
            case Constants.Bundle.TYPE_STOP:
                asyncStopUpdate();
                break;
            case Constants.Bundle.TYPE_TEST:
                testInstall();
                break;
            case Constants.Bundle.TYPE_NEXT_TASK:
                nextTask();
                break;
            default:
                break;
        }
    }

    private void testInstall() {
        // Builds an in-memory LocalAppInfo with just a package name and label and sends it
        // straight to installApp(), bypassing the database row, the download and the checks.
        LocalAppInfo localAppInfo = new LocalAppInfo();
        localAppInfo.setPackageName("test");
        localAppInfo.setName("Test APK");
        installApp(localAppInfo);
    }

    private void asyncStart() {
        // If a run is already active, the request is remembered in needRetryStart instead of being
        // dropped; stopService() later starts another pass from the first row.
        LogUtil.d(TAG, "async start taskExecuting = " + taskExecuting);
        if (!taskExecuting) {
            taskExecuting = true;
            singleThreadPool.execute(new StartRunnable());
        }else {
            needRetryStart = true;
        }
    }

    private void startFromLocal(final Intent intent) {
        // Both runnables go through the same one-worker pool; the AddTaskRunnable is submitted
        // before the start request, so the request list is merged into the table by that worker
        // before it can run start().
        singleThreadPool.execute(new AddTaskRunnable(intent));
        asyncStart();
    }



    //更新app info
    private void updateLocalAppInfo(RequestDownload request,LocalAppInfo appInfo, int localAction) {
        // Writes the local action together with the request's plugin, network and high-temperature
        // settings, so a pause or resume request also refreshes those preferences on the existing
        // row.
        appInfo.setLocalAction(localAction);
        appInfo.setAllowNotPlugin(request.isAllowNotPlugin());
        appInfo.setNetWorkMode(request.getNetworkMode());
        appInfo.setHighTempNotDownload( request.isHighTempNotDownload());
        boolean result = localAppDao.update(appInfo);
        LogUtil.d(TAG,"update local app info result = " +result+" appInfo = "+appInfo);
    }

    private void updateProgress(String packageName, int progress) {
        try {
            // Updates just the progress column of the row matching the package name, leaving the
            // other columns as stored; a SQL failure is logged and the progress is simply not
            // persisted.
            UpdateBuilder<LocalAppInfo, Integer> updateBuilder = localAppDao.getDao().updateBuilder();
            updateBuilder.updateColumnValue(LocalAppInfo.Key.PROGRESS, progress);
            updateBuilder.where().eq(LocalAppInfo.Key.PACKAGE_NAME, packageName);
            updateBuilder.update();
        } catch (SQLException e) {
            LogUtil.e(TAG, "update progress error = " + e);
        }
    }

    /**
     * Description : 启动服务 运行检查检查
     */
    private void start() {
        LogUtil.d(TAG, "start task!");
        // The flag and the row index are cleared at the start of each run, so the flag reflects
        // only the system apps seen in this run, and a restarted run begins at the first row.
        SharedUtil.saveHaveSystemApp(context, false);
        index.set(0);
        // Each failed precondition queues FinishRunnable and returns, so no row is touched in that
        // run; stopService() then pauses rows left in the waiting state.
        if (!NetUtil.isNetAvailable(context)) {
            LogUtil.d(TAG, "NetWork Not Available!");
            asyncStopService();
            return;
        }
        if (SharedUtil.getHighTemperature(context)) {
            LogUtil.d(TAG, "High Temperature!");
            asyncStopService();
            return;
        }
        if (PropertiesUtil.getIsBinding() && AppUtil.checkNeedSyncApp(context)) {
            LogUtil.d(TAG, "Need Sync App Info!");
            asyncStopService();
            return;
        }
        // Minimum gap between server refreshes: 60 000 ms (one minute) while charging, 1 800 000
        // ms (30 minutes) otherwise. Example: unplugged and last refresh 10 minutes ago gives 600
        // 000 < 1 800 000, so startTask() runs on the stored table without fetching.
        long limitTime;
        if (PowerUtils.isPlugin(context)) {
            limitTime = 60000L;
        } else {
            limitTime = 1800000L;
        }
        if (!startSystem && PropertiesUtil.getIsBinding() &&
                (System.currentTimeMillis() - SharedUtil.getLastRemoteTime(context) > limitTime)) {
            getRemoteApp();
        } else {
            startTask();
        }
    }

    private void startTask(){
        // Re-reads the whole table on each call, so rows added or deleted since the last step are
        // seen; an empty table or an index outside 0..size-1 ends the run through FinishRunnable.
        List<LocalAppInfo> localAppInfoList = localAppDao.queryForAll();
        if(localAppInfoList == null || localAppInfoList.size() == 0){
            LogUtil.d(TAG,"local app list is null！");
            asyncStopService();
        }else if(index.get() >= localAppInfoList.size() || index.get() < 0){
            LogUtil.d(TAG,"local app list end！");
            asyncStopService();
        }else {
            startLocalTask(localAppInfoList.get(index.get()));
        }
    }

    private void nextTask(){
        // Moves index forward one row and processes it. Example: rows [A, B, C] with index 1 go to
        // index 2 and row C; with index 2 the next call hits index 3 >= 3 and the run ends.
        index.getAndIncrement();
        LogUtil.d(TAG, "next task = " + index);
        startTask();
    }

    private void startLocalTask(final LocalAppInfo localAppInfo){
        // Routes one row. First it tries to fill a missing download URL, then drops rows still
        // lacking one, then diverts system-app rows, and finally sends the row to uninstall or
        // download. H5 rows and rows waiting for uninstall skip the URL steps, since they need no
        // package file.
        LogUtil.d(TAG, "this local task is = " + localAppInfo);
        //全量包地址为空 去请求url
        if(TextUtils.isEmpty(localAppInfo.getFullUrl()) && localAppInfo.getServiceAction() != CommonConstants.UserAppStatus.APP_PREPARE_UNINSTALL && localAppInfo.getControlType() != CommonConstants.SwitchNumber.CONTROL_TYPE_H5){
            // Asks the server for this one package's URLs; the result's first element is copied
            // onto the row and saved. A failed request is only logged, leaving fullUrl empty for
            // the checks below.
            List<String> packageNameList = new ArrayList<>();
            packageNameList.add(localAppInfo.getPackageName());
            appUpgradeNetManager.queryAppUrl(packageNameList)
                    .retry(RetryUtil.getOneRetryPredicate())
                    .subscribe(new Action1<List<RemoteAppResponse>>() {
                        @Override
                        public void call(List<RemoteAppResponse> queryUrlResponses) {
                            RemoteAppResponse remoteAppResponse = queryUrlResponses.get(0);
                            LocalAppInfo localInfo =  remoteToLocal(remoteAppResponse);
                            localAppInfo.setName(localInfo.getName());
                            localAppInfo.setFullUrl(localInfo.getFullUrl());
                            localAppInfo.setFullMD5(localInfo.getFullMD5());
                            localAppInfo.setFullSize(localInfo.getFullSize());
                            localAppInfo.setFeatureVersionCode(localInfo.getFeatureVersionCode());
                            if(remoteAppResponse.getUrl() != null){
                                localAppInfo.setUrl(localInfo.getUrl());
                            }
                            if (localInfo.getIcon() != null) {
                                localAppInfo.setIcon(localInfo.getIcon());
                            }
                            localAppDao.update(localAppInfo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtil.e(TAG,"get app url error = "+throwable);
                        }
                    });
        }
        //缩略图 url为空 去请求
        if(TextUtils.isEmpty(localAppInfo.getFullUrl()) && localAppInfo.getServiceAction() != CommonConstants.UserAppStatus.APP_PREPARE_UNINSTALL && localAppInfo.getControlType() != CommonConstants.SwitchNumber.CONTROL_TYPE_H5){
            // Same condition as above, checked again: if the URL lookup has already filled fullUrl
            // by this point, the image request is not sent. Otherwise the image response supplies
            // the name, full URL, MD5, size, version code and, when present, url and thumbnail.
            appUpgradeNetManager
                    .getRemoteAppImg(localAppInfo.getPackageName(),localAppInfo.getFeatureVersionCode())
                    .retry(RetryUtil.getOneRetryPredicate())
                    .subscribe(new Action1<AppImgResponse>() {
                        @Override
                        public void call(AppImgResponse appImgResponse) {
                            localAppInfo.setName(appImgResponse.getName());
                            if(appImgResponse.getFullUrl() != null){
                                localAppInfo.setFullUrl(appImgResponse.getFullUrl().toString());
                            }else {
                                localAppInfo.setFullUrl("");
                            }
                            localAppInfo.setFullMD5(appImgResponse.getFullMD5());
                            localAppInfo.setFullSize((int) appImgResponse.getFullSize());
                            localAppInfo.setFeatureVersionCode(appImgResponse.getPushVersionCode());
                            if(appImgResponse.getUrl() != null){
                                localAppInfo.setUrl(appImgResponse.getUrl());
                            }
                            if(appImgResponse.getThumbnailIcon() != null){
                                localAppInfo.setIcon(appImgResponse.getThumbnailIcon());
                            }
                            localAppDao.update(localAppInfo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtil.e(TAG,"getRemoteAppImg = "+throwable);
                        }
                    });
        }
        //请完url之后 URL为空并且不是卸载app 就删除信息通知和更新条
        if(localAppInfo.getControlType() != CommonConstants.SwitchNumber.CONTROL_TYPE_H5 && TextUtils.isEmpty(localAppInfo.getFullUrl()) && localAppInfo.getServiceAction() != CommonConstants.UserAppStatus.APP_PREPARE_UNINSTALL){
            // The check uses fullUrl as it stands when execution reaches this line; a row still
            // without a URL is deleted, the user is told it failed, its progress notification and
            // web icon are removed, and the walk moves on.
            localAppDao.deleteByColumnName(LocalAppInfo.Key.PACKAGE_NAME, localAppInfo.getPackageName());
            NotifyUtil.notifyFail(context,localAppInfo);
            NotifyUtil.notifyCancelTask(localAppInfo,context);//下载出错，只取消通知栏更新条
            FileUtil.deleteWebAppIcon(localAppInfo.getPackageName());
            // Deleting the row shifts the following rows up by one, so index steps back before
            // nextTask() steps forward. Example: index 2 removed, 2 -> 1 -> 2, and the former row
            // 3 is processed next.
            index.getAndDecrement();
            nextTask();
            return;
        }
        //处理系统应用
        if(localAppInfo.getPackageName().contains(CommonConstants.SYSTEM_APP)){
            if (localAppInfo.getLocalAction() == Constants.LocalAction.INSTALL || localAppInfo.getLocalAction() == Constants.LocalAction.ROLL_BACK) {
                // While SystemAppService reports that it is waiting for low power, the row stays
                // as it is and the walk goes on to the next one.
                if(SystemAppService.getLowerPowerWaitState()){
                    LogUtil.d(TAG,"system service is lower power wait!");
                    nextTask();
                    return;
                }
                Intent intent = new Intent(context, SystemAppService.class);
                intent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_START);
                intent.putExtra(Constants.Bundle.PACKAGE_NAME,localAppInfo.getPackageName());
                startService(intent);
                asyncStopService();
                return;
            }else {
                // In a system run the row falls through to the uninstall or download step below,
                // like any third-party row.
                if(!startSystem){
                    SharedUtil.saveHaveSystemApp(context, true);
                    nextTask();
                    return;
                }
            }
        }
        //处理卸载app
        if(localAppInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_UNINSTALL){
            dealUninstall(localAppInfo);
        }else {
            download(localAppInfo);
        }
    }

    /**
     * Description : 获取远程第三方应用
     */
    private void getRemoteApp() {
        // Fetches the server's app list, retrying once on failure. On success the fetch time is
        // stored, which restarts the limitTime window that start() checks.
        LogUtil.d(TAG, "Get Remote App!");
        appUpgradeNetManager.getRemoteAppInfo()
                .retry(RetryUtil.getOneRetryPredicate())
                .subscribe(new Action1<List<RemoteAppResponse>>() {
                    @Override
                    public void call(List<RemoteAppResponse> remoteAppResponses) {
                        SharedUtil.saveLastRemoteTime(context, System.currentTimeMillis());
                        initTaskList(remoteAppResponses);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed fetch does not stop the run; the rows already in the table are
                        // processed as they are.
                        LogUtil.e(TAG, "Check Update Info Error = " + throwable.toString());
                        //数据拉取失败做继续处理
                        startTask();
                    }
                });
    }

    /**
     * Description : 对第三方应用升级信息进行初始化
     */
    private void initTaskList(List<RemoteAppResponse> remoteAppResponseList) {
        // Merges the server list into the table: unknown packages become new rows, and for known
        // packages only the network mode is copied, so their local state and progress are kept. An
        // empty or null list goes straight to startTask().
        if (remoteAppResponseList == null || remoteAppResponseList.size() == 0) {
            LogUtil.e(TAG, "Remote App List Is Null!");
            startTask();
            return;
        }
        for (RemoteAppResponse remoteAppResponse : remoteAppResponseList) {
            LocalAppInfo remoteAppInfo = remoteToLocal(remoteAppResponse);
            LocalAppInfo localAppInfo = localAppDao.queryForFirst(LocalAppInfo.Key.PACKAGE_NAME, remoteAppInfo.getPackageName());
            if (localAppInfo == null) {
                //更新远程第三方应用信息
                localAppDao.insert(remoteAppInfo);
            } else {
                if (localAppInfo.getNetWorkMode() != remoteAppInfo.getNetWorkMode()) {
                    localAppInfo.setNetWorkMode(remoteAppInfo.getNetWorkMode());
                    localAppDao.update(localAppInfo);
                }
            }
        }
        startTask();
    }

    private LocalAppInfo remoteToLocal(RemoteAppResponse remoteAppResponse) {
        // Converts a server entry to a fresh, unsaved LocalAppInfo. Missing URL, MD5 and icon
        // values are stored as empty strings, which is what the TextUtils.isEmpty checks elsewhere
        // treat as absent.
        LocalAppInfo localAppInfo = new LocalAppInfo();
        localAppInfo.setPackageName(remoteAppResponse.getPackageName());
        localAppInfo.setName(remoteAppResponse.getName());
        localAppInfo.setServiceVersionCode(remoteAppResponse.getWatchVersionCode());
        localAppInfo.setFeatureVersionCode(remoteAppResponse.getPushVersionCode());
        localAppInfo.setServiceAction(remoteAppResponse.getActionType());
        localAppInfo.setNetWorkMode(remoteAppResponse.getDownType());
        localAppInfo.setFullSize(remoteAppResponse.getFullSize());
        if (remoteAppResponse.getFullUrls() != null) {
            localAppInfo.setFullUrl(remoteAppResponse.getFullUrls().toString());
        } else {
            localAppInfo.setFullUrl("");
        }
        localAppInfo.setFullMD5(remoteAppResponse.getFullMD5());
        localAppInfo.setDiffSize(remoteAppResponse.getDiffSize());
        localAppInfo.setControlType(remoteAppResponse.getControlType());
        LogUtil.i(TAG, "remoteAppResponse.getIcon:" + remoteAppResponse.getIcon());
        LogUtil.i(TAG, "remoteAppResponse.getThIcon:" + remoteAppResponse.getThumbnailIcon());

        if (remoteAppResponse.getDiffUrls() != null) {
            localAppInfo.setDiffUrl(remoteAppResponse.getDiffUrls().toString());
        } else {
            localAppInfo.setDiffUrl("");
        }
        if (remoteAppResponse.getDiffMD5() != null) {
            localAppInfo.setDiffMD5(remoteAppResponse.getDiffMD5());
        } else {
            localAppInfo.setDiffMD5("");
        }
        if(remoteAppResponse.getUrl() != null){
            localAppInfo.setUrl(remoteAppResponse.getUrl());
        }else {
            localAppInfo.setUrl("");
        }

        // The full icon is preferred; the thumbnail is used only when no full icon is given, and
        // an empty string when neither is.
        if (remoteAppResponse.getIcon() != null) {
            localAppInfo.setIcon(remoteAppResponse.getIcon());
        } else if (remoteAppResponse.getThumbnailIcon() != null) {
            localAppInfo.setIcon(remoteAppResponse.getThumbnailIcon());
        } else {
            localAppInfo.setIcon("");
        }
        return localAppInfo;
    }

    /**
     *
     * Description : 卸载APP
     */
    private void dealUninstall(LocalAppInfo localAppInfo) {
        // H5 rows are removed through a broadcast. For a normal package, a version of -1 from
        // AppUtil.getVersion is logged as not installed and reported as uninstalled straight away
        // without calling the uninstaller.
        LogUtil.d(TAG, "Deal Uninstall App PackageName = " + localAppInfo.getPackageName());
        if(localAppInfo.getControlType() == CommonConstants.SwitchNumber.CONTROL_TYPE_H5){
            uninstallH5App(localAppInfo);
        }else {
            if (AppUtil.getVersion(context, localAppInfo.getPackageName()) == -1) {
                LogUtil.d(TAG, "This APP " + localAppInfo.getPackageName() + " Not Exist!");
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_UNINSTALL_COMPLETE);
                reportStatus(localAppInfo);
                return;
            }
            uninstallApp(localAppInfo);
        }
    }

    /**
     * Description : 下载APP
     *
     * @param localAppInfo 第三方应用信息
     */
    private void download(final LocalAppInfo localAppInfo) {
        // Checked before the network and temperature checks, so a row whose target version is
        // already present is reported as done even with no network; reportStatus() then moves to
        // the next row.
        if (alreadyInstalled(localAppInfo)) {
            return;
        }
        //网络不可用，则停止更新
        if (!NetUtil.isNetAvailable(context)) {
            LogUtil.d(TAG, "Net Work Not Available!");
            // Missing network or high temperature does not skip to the next row; it queues
            // stopUpdate(), which may pause the active download or stop the service.
            asyncStopUpdate();
            return;
        }

        //高温不执行第三方下载
        if (SharedUtil.getHighTemperature(context)) {
            LogUtil.d(TAG, "high temperature!");
            asyncStopUpdate();
            return;
        }

        //过滤用户暂停的应用
        if (localAppInfo.getLocalAction() == Constants.LocalAction.USER_PAUSE) {
            LogUtil.d(TAG, "this is user pause");
            nextTask();
            return;
        }

        //高温暂停下载
        int temp = PowerUtils.getTemperature(context);
        // The pause threshold is five degrees below the configured warning value. Example: a
        // warning value of 45 gives 40, so a reading of 40 or more pauses a row that opted out of
        // hot downloads.
        int warnTemp = PropertiesUtil.getWarnTemp() - 5;
        if (localAppInfo.isHighTempNotDownload() && temp >= warnTemp) {
            LogUtil.d(TAG, "temp is = " + temp + " warnTemp = " + warnTemp);
            autoPauseDownload(localAppInfo);
            nextTask();
            return;
        }

        // A row whose network mode cannot be met now is moved from waiting to paused and skipped;
        // the walk continues with the next row.
        if (!networkEnable(localAppInfo)) {
            autoPauseDownload(localAppInfo);
            nextTask();
            return;
        }

        // Reaching this point means the row will be started, so any earlier paused notification is
        // removed first.
        NotifyUtil.cleanPauseNotify(context);
        if(localAppInfo.getControlType() == CommonConstants.SwitchNumber.CONTROL_TYPE_H5){
            startDownloadH5(localAppInfo);
        }else {
            startDownloadNormalApp(localAppInfo);
        }
    }

    private void autoPauseDownload(LocalAppInfo localAppInfo) {
        // Only a waiting row is changed; rows in any other state, such as a user pause or an
        // active download, keep their action and get no notification.
        if (localAppInfo.getLocalAction() == Constants.LocalAction.PENDING) {
            localAppInfo.setLocalAction(Constants.LocalAction.PAUSE);
            localAppDao.update(localAppInfo);
            NotifyUtil.notifyDownloadPause(this, localAppInfo);
        }
    }

    /**
     * Description : 网络可行性判断
     *
     * @param localAppInfo 第三方应用信息
     * @return 网络可行性
     */
    private boolean networkEnable(LocalAppInfo localAppInfo) {
        LogUtil.d(TAG, localAppInfo.getPackageName() + " Net Work Mode = " + localAppInfo.getNetWorkMode());

        // In mobile mode the method returns true either way; it only tries to switch a 2G/3G
        // connection to 4G when Wi-Fi is off, and records a successful switch so onDestroy
        // restores the previous network type. Any other mode requires Wi-Fi.
        if (localAppInfo.getNetWorkMode() == CommonConstants.NetworkMode.MOBILE) {
            if (!NetUtil.getWifiEnabled(context) && NetUtil.is2GOr3G(context)
                    && NetUtil.open4GNetWork(context)) {
                LogUtil.d(TAG, "Change Mobile Net To 4G Success!");
                SharedUtil.saveChangeNetwork(context, true);
            }
        } else {
            if (!NetUtil.isWifiAvailable(context)) {
                LogUtil.e(TAG, "Only WIFI ! WIFI Not Available!");
                return false;
            }
            NotifyUtil.cleanWifiNotify(context);
        }
        return true;
    }

    /**
     * Description : 判断已经安装上去
     *
     * @param localAppInfo 第三方应用信息
     * @return 是否已经安装上去
     */
    private boolean alreadyInstalled(LocalAppInfo localAppInfo) {
        // Compares the installed version with the target version. Example: installed 20 and target
        // 20 gives 20 >= 20, so the row is reported as installed or updated; a result of -1 for a
        // missing package stays below a non-negative target.
        int localVersion = AppUtil.getVersion(context, localAppInfo.getPackageName());
        if (localVersion >= localAppInfo.getFeatureVersionCode()) {
            LogUtil.d(TAG, localAppInfo.getPackageName() + " Already Download And Install !");
            setReportStatus(localAppInfo, true);
            reportStatus(localAppInfo);
            return true;
        }
        return false;
    }

    /**
     * Description : 下载并安装APP
     *
     * @param localAppInfo 第三方应用信息
     */
    private void startDownloadNormalApp(LocalAppInfo localAppInfo) {
        long downloadTag;
        LogUtil.d(TAG, "Start Download normal app" + localAppInfo.getPackageName());
        // A download mode of 0 means none was chosen yet; once set it is kept on the row, so a
        // retried download reuses the earlier choice.
        if (localAppInfo.getDownloadMode() == 0) {
            setDownloadMode(localAppInfo);
        }
        // With too little space, spaceEnough() has already reported the failure, which deletes the
        // row and moves on, so nothing else happens here. The download id is stored with the
        // DOWNLOAD action so stopUpdate() and user pause or cancel requests can find it.
        if (spaceEnough(localAppInfo, 0)) {
            downloadTag = downloadThirdApp(localAppInfo);
            localAppInfo.setDownloadId(downloadTag);
            localAppInfo.setLocalAction(Constants.LocalAction.DOWNLOAD);
            localAppDao.update(localAppInfo);
        }
    }

    private void startDownloadH5(final LocalAppInfo localAppInfo){
            LogUtil.d(TAG, "Start Download H5 " + localAppInfo.getPackageName());
            // An H5 app has no package to install: saving its 200x200 thumbnail is the install
            // step. throttleFirst passes the first emitted path and drops further ones within
            // three seconds.
            AppUtil.saveThumbnailAsync(context,localAppInfo.getIcon(),200,200,localAppInfo.getPackageName()).throttleFirst(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, "DownloadH5 icon failed: ", e);
                            // A failed icon save is reported as an install or update failure,
                            // which deletes the row and continues the walk.
                            setReportStatus(localAppInfo,false);
                            reportStatus(localAppInfo);
                        }

                        @Override
                        public void onNext(String localPath) {
                            LogUtil.i(TAG, "onNext: localPath: " + localPath);
                            File file = new File(localPath);
                            // When the icon file exists, success is reported first and then
                            // WEB_APP_ADDED is broadcast with the package in the data URI and the
                            // name, URL and version code as extras. If the file is missing, only
                            // an error is logged.
                            if (file.exists()) {
                                //通知安装成功
                                NotifyUtil.notifyInstallSuccess(context, localAppInfo.getPackageName(), localAppInfo.getName(), localAppInfo);
                                setReportStatus(localAppInfo,true);
                                reportStatus(localAppInfo);
                                // 抛出广播  添加快捷应用
                                Intent intentAdded = new Intent(CommonConstants.AppReceiver.WEB_APP_ADDED, Uri.fromParts(CommonConstants.AppReceiverExtra.PACKAGE_SCHEME, localAppInfo.getPackageName(), null));
                                intentAdded.putExtra(CommonConstants.AppReceiverExtra.NAME, localAppInfo.getName());
                                intentAdded.putExtra(CommonConstants.AppReceiverExtra.URL, localAppInfo.getUrl());
                                intentAdded.putExtra(CommonConstants.AppReceiverExtra.VERSION_CODE, localAppInfo.getFeatureVersionCode());
                                context.sendBroadcast(intentAdded);
                            } else {
                                LogUtil.e(TAG, "downloadAppIcon failed. localAppInfo:" + localAppInfo);
                            }
                        }
                    });
    }


    /**
     * 根据本地版本和远程版本确定下载方式
     * Download mode 1:全量包  2：差分包
     *
     * @param localAppInfo 第三方应用信息
     */
    private void setDownloadMode(LocalAppInfo localAppInfo) {
        // Returns without checking any further condition for system-app packages and for the API
        // 19 flavor, which both get the full package.
        if (localAppInfo.getPackageName().startsWith(CommonConstants.SYSTEM_APP)) {
            localAppInfo.setDownloadMode(CommonConstants.DownloadMode.FULL);
            return;
        }
        //由规定标识判断是否下载全量包
        if (Flavor.Api._19.equalsIgnoreCase(BuildConfig.FLAVOR_api)) {
            localAppInfo.setDownloadMode(CommonConstants.DownloadMode.FULL);
            return;
        }
        int localVersion = AppUtil.getVersion(context, localAppInfo.getPackageName());
        //取本地版本和服务端下发的watchAppVersion，如果相等，意味着apk可以作为原包打补丁
        //还需要判断本地是否有apk包，如果缺少apk就无法打补丁
        if (localVersion == localAppInfo.getServiceVersionCode() &&
                FileUtil.getApkFileExist(localAppInfo.getPackageName()) &&
                !TextUtils.isEmpty(localAppInfo.getDiffUrl())) {
            localAppInfo.setDownloadMode(CommonConstants.DownloadMode.DIFF);
        } else {
            localAppInfo.setDownloadMode(CommonConstants.DownloadMode.FULL);
        }
    }

    private boolean spaceEnough(LocalAppInfo localAppInfo, long alreadyDownloadSize) {
        long needSize;
        // Needed space is the package size for the chosen mode minus bytes already downloaded; the
        // caller in this file passes 0. Example: a full size of 50 000 000 with 0 downloaded
        // checks for 50 000 000 bytes.
        if (localAppInfo.getDownloadMode() == CommonConstants.DownloadMode.DIFF) {
            needSize = localAppInfo.getDiffSize() - alreadyDownloadSize;
        } else {
            needSize = localAppInfo.getFullSize() - alreadyDownloadSize;
        }
        if (!SpaceUtils.storageSpaceEnough(localAppInfo.getPackageName(), needSize)) {
            LogUtil.e(TAG, "Storage Space Not Enough!");
            // The failure status depends on whether the server asked for a new install or an
            // update; reportStatus() then deletes the row, so the job is dropped, not retried.
            if (localAppInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL) {
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.INSTALL_FAIL_NOT_ENOUGH_SPACE);
            } else {
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.UPDATE_FAIL_NOT_ENOUGH_SPACE);
            }
            NotifyUtil.showAppNotEnoughSpace(context, localAppInfo.getName());
            reportStatus(localAppInfo);
            return false;
        }
        NotifyUtil.cleanAppNotEnoughSpace(context);
        return true;
    }

    private void pauseDownload(LocalAppInfo localAppInfo) {
        // The row is re-read from the database because a user pause request may have set
        // USER_PAUSE since the download began; that state is kept, and only other states become
        // PAUSE.
        localAppInfo = localAppDao.queryForFirst(LocalAppInfo.Key.PACKAGE_NAME, localAppInfo.getPackageName());
        LogUtil.d(TAG, "pause download local app = " + localAppInfo);
        if (localAppInfo.getLocalAction() != Constants.LocalAction.USER_PAUSE) {
            localAppInfo.setLocalAction(Constants.LocalAction.PAUSE);
            localAppDao.update(localAppInfo);
        }
        NotifyUtil.notifyDownloadPause(context, localAppInfo);
        // A paused row stays in the table, so index is not stepped back before moving on.
        nextTask();
    }

    private void finishDownload(LocalAppInfo localAppInfo) {
        String packageName = localAppInfo.getPackageName();
        // The row is marked INSTALL before verification, so while verification and install run,
        // stopUpdate() sees an install in progress and does not stop the service.
        localAppInfo.setLocalAction(Constants.LocalAction.INSTALL);
        localAppInfo.setStatus(2);
        localAppDao.update(localAppInfo);
        LogUtil.d(TAG, "Download Mode Is = " + localAppInfo.getDownloadMode());

        //校验下载文件的MD5
        if (localAppInfo.getDownloadMode() == CommonConstants.DownloadMode.FULL) {
            String curMd5;
            // A system-app download is stored as the zip file, so its MD5 is taken from that file
            // instead of an APK.
            if (localAppInfo.getPackageName().startsWith(CommonConstants.SYSTEM_APP)) {
                curMd5 = FileUtil.getZipFileMd5();
            } else {
                curMd5 = FileUtil.getApkFileMd5(packageName);
            }
            LogUtil.d(TAG, localAppInfo.getPackageName() + " Local MD5 = " +
                    curMd5 + " ;Remote MD5 = " + localAppInfo.getFullMD5());
            boolean verifyResult = localAppInfo.getFullMD5().equals(curMd5);
            if (!verifyResult) {
                LogUtil.e(TAG, "Verify Full " + packageName + " MD5 Fail! ");
                retryDownload(localAppInfo);
                return;
            }
        } else {
            String curMd5 = FileUtil.getPatchFileMd5(packageName);
            LogUtil.d(TAG, localAppInfo.getPackageName() + " MD5 = " + curMd5 + " ;Remote MD5 = " + localAppInfo.getDiffMD5());
            boolean verifyResult = localAppInfo.getDiffMD5().equals(curMd5);
            if (!verifyResult) {
                LogUtil.e(TAG, "Verify Diff " + packageName + " MD5 Fail! ");
                // A patch with the wrong MD5 also removes the package's APK file before the row is
                // queued again.
                FileUtil.deleteApkFile(packageName);
                retryDownload(localAppInfo);
                return;
            }
        }

        boolean result = true;
        // A patch is combined into a full APK here; a failed combine deletes the APK and retries
        // like an MD5 mismatch. A full package needs no combine step.
        if (localAppInfo.getDownloadMode() == CommonConstants.DownloadMode.DIFF) {
            LogUtil.d(TAG, "Combine App!");
            result = FileUtil.combineApp(packageName);
        }

        if (!result) {
            FileUtil.deleteApkFile(localAppInfo.getPackageName());
            retryDownload(localAppInfo);
        } else {
            // A verified system-app package is installed by SystemAppService, started here unless
            // it is already running, and this service then stops.
            if (packageName.startsWith(CommonConstants.SYSTEM_APP)) {
                if (!AppUtil.isServiceWorking(context, SystemAppService.class.getName())) {
                    Intent intent = new Intent(context, SystemAppService.class);
                    intent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_START);
                    intent.putExtra(Constants.Bundle.PACKAGE_NAME,localAppInfo.getPackageName());
                    startService(intent);
                }
                asyncStopService();
            } else {
                NotifyUtil.notifyInstall(context, localAppInfo);
                installApp(localAppInfo);
            }
        }
    }

    private void installApp(LocalAppInfo localAppInfo) {
        // For the package equal to CommonConstants.APP_UPDATE, an RTC_WAKEUP alarm is set to
        // broadcast START_THIRD_APP 30 000 ms from now; FLAG_ONE_SHOT lets the pending intent be
        // used once.
        if (CommonConstants.APP_UPDATE.equals(localAppInfo.getPackageName())) {
            LogUtil.d(TAG, "set alarm!");
            Intent intent = new Intent(StartUpdateReceiver.START_THIRD_APP);

            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers of packages that
            // are in the stopped state.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            long triggerTime = System.currentTimeMillis() + 30000L;
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
        // For the launcher package, except in the API 19 flavor, an install window naming the
        // launcher is shown on the UI thread; both callbacks below close it again.
        if (CommonConstants.LAUNCHER.equals(localAppInfo.getPackageName())
                && !Flavor.Api._19.equalsIgnoreCase(BuildConfig.FLAVOR_api)) {
            InstallWindowManager.getInstance().showInstallWindowOnUIThread(context);
            InstallWindowManager.getInstance().setInstallWindowTextOnUIThread(context, context.getString(R.string.app_name_launcher));
        }

        // Both outcomes delete the downloaded file. Success reports the row; failure queues it
        // again as PENDING with a higher retry count, so it is tried again on a later pass.
        InstallThirdAppManager.installPackage(this.context, localAppInfo, new InstallThirdAppManager.InstallCallback() {
            @Override
            public void onSuccess(LocalAppInfo localAppInfo) {
                FileUtil.deleteDownloadFile(localAppInfo.getPackageName());
                // A successful launcher install reboots the device instead of reporting, so its
                // row stays in the table.
                if (CommonConstants.LAUNCHER.equals(localAppInfo.getPackageName())) {
                    LogUtil.d(TAG, "need reboot for install launcher!");
                    //安装完桌面需要重启的
                    PowerUtils.reboot(context);
                    InstallWindowManager.getInstance().cancelInstallWindow();
                } else {
                    NotifyUtil.cleanProgressNotify(context);
                    setReportStatus(localAppInfo, true);
                    reportStatus(localAppInfo);
                }

            }

            @Override
            public void onFail(LocalAppInfo localAppInfo) {
                if (CommonConstants.LAUNCHER.equals(localAppInfo.getPackageName())) {
                    InstallWindowManager.getInstance().cancelInstallWindow();
                }
                FileUtil.deleteDownloadFile(localAppInfo.getPackageName());
                NotifyUtil.cleanProgressNotify(context);
                retryDownload(localAppInfo);
            }
        });
    }

    private void installPackage(Context context, String filepathApk) {
        try {
            // Installs an APK through a PackageInstaller session: it opens a full-install session
            // for the launcher package, copies the file into it, syncs, then commits with a
            // broadcast of INSTALL_LAUNCHER_ACTION as the result callback.
            PackageInstaller pi = context.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            // setDontKillApp is called by reflection; if that call or any later step throws, the
            // exception is caught below and only logged, and no install result is broadcast.
            sessionParams.getClass().getDeclaredMethod("setDontKillApp", boolean.class).invoke(sessionParams, true);

            sessionParams.setAppPackageName(CommonConstants.LAUNCHER);
            int sessionId = pi.createSession(sessionParams);
            PackageInstaller.Session session = pi.openSession(sessionId);
            long sizeBytes = 0;
            File file = new File(filepathApk);
            if (file.isFile()) {
                sizeBytes = file.length();
            }

            InputStream in = new FileInputStream(filepathApk);
            // sizeBytes stays 0 when the path is not a regular file; the stream is then copied in
            // 64 KiB chunks, and total counts the bytes written.
            OutputStream out = session.openWrite("app_store_session", 0, sizeBytes);
            int total = 0, len;
            byte[] buffer = new byte[65536];
            while ((len = in.read(buffer)) != -1) {
                total += len;
                out.write(buffer, 0, len);
            }
            session.fsync(out);
            in.close();
            out.close();

            Intent installResultIntent = new Intent(Constants.InstallLauncher.INSTALL_LAUNCHER_ACTION);
            // The session id is used as the request code, so each session gets its own pending
            // intent for its result broadcast.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, installResultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            session.commit(pendingIntent.getIntentSender());
            session.close();
        } catch (Exception e) {
            LogUtil.e(TAG, "installPackage launcher error:", e);
        }
    }

    private void uninstallApp(LocalAppInfo localAppInfo) {
        // Either outcome goes to reportStatus(), which deletes the row and moves on; only a
        // successful uninstall also deletes the downloaded file.
        InstallThirdAppManager.uninstallPackage(getApplicationContext(), localAppInfo, new InstallThirdAppManager.InstallCallback() {
            @Override
            public void onSuccess(LocalAppInfo localAppInfo) {
                FileUtil.deleteDownloadFile(localAppInfo.getPackageName());
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_UNINSTALL_COMPLETE);
                reportStatus(localAppInfo);
            }

            @Override
            public void onFail(LocalAppInfo localAppInfo) {
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_UNINSTALL_FAIL);
                reportStatus(localAppInfo);
            }
        });
    }

    private void uninstallH5App(final LocalAppInfo localAppInfo){
        LogUtil.i(TAG,"uninstallH5App ");
        // Removing an H5 app is local: its icon file is deleted and WEB_APP_REMOVED is broadcast
        // with the name and URL, then the row is reported as uninstalled without waiting for any
        // receiver.
        FileUtil.deleteWebAppIcon(localAppInfo.getPackageName());
        Intent intentDelete = new Intent(CommonConstants.AppReceiver.WEB_APP_REMOVED, Uri.fromParts(CommonConstants.AppReceiverExtra.PACKAGE_SCHEME, localAppInfo.getPackageName(), null));
        intentDelete.putExtra(CommonConstants.AppReceiverExtra.NAME, localAppInfo.getName());
        intentDelete.putExtra(CommonConstants.AppReceiverExtra.URL, localAppInfo.getUrl());
        context.sendBroadcast(intentDelete);
        localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_UNINSTALL_COMPLETE);
        reportStatus(localAppInfo);

    }

    private void failDownload(LocalAppInfo localAppInfo) {
        // For a system-app package the partial zip folder is removed before the row is queued
        // again.
        if (localAppInfo.getPackageName().startsWith(CommonConstants.SYSTEM_APP)) {
            FileUtil.deleteZipFolder();
        }
        retryDownload(localAppInfo);
    }

    private void asyncStopUpdate() {
        // Runs stopUpdate() on the pool worker at HIGH priority, so it does not overlap other
        // state changes made on that worker.
        singleThreadPool.execute(new StopRunnable());
    }

    /**
     * Description : 服务外部停止更新
     */
    private void stopUpdate() {
        // Reacts to a stop request. With an active download it pauses it only for high
        // temperature, for being unplugged without permission, or for being unplugged while hot;
        // otherwise the download keeps running.
        if (!hasStart) {
            asyncStopService();
            return;
        }
        LocalAppInfo localAppInfo = localAppDao.queryForFirst(LocalAppInfo.Key.LOCAL_ACTION, Constants.LocalAction.DOWNLOAD);
        if (localAppInfo != null) {
            boolean highTemperature = SharedUtil.getHighTemperature(context);
            boolean plugin = PowerUtils.isPlugin(context);
            boolean notPlugin = false;
            int temp = PowerUtils.getTemperature(context);
            int warnTemp = PropertiesUtil.getWarnTemp() - 5;
            boolean allowNotPlugin = false;

            // Example with warning value 45, so warnTemp 40: unplugged and not allowed unplugged
            // sets notPlugin; unplugged, allowed, and at 41 degrees sets allowNotPlugin; either
            // one, or high temperature, pauses the download.
            if (!plugin && !localAppInfo.isAllowNotPlugin()) {
                notPlugin = true;
            }
            if (!plugin && localAppInfo.isAllowNotPlugin() && temp >= warnTemp) {
                allowNotPlugin = true;
            }
            LogUtil.d(TAG, "stop reason highTemperature = " +
                    highTemperature + " not plugin =  warn temp = " + allowNotPlugin);
            if (SharedUtil.getHighTemperature(context) || notPlugin || allowNotPlugin) {
                Download.pause((int) localAppInfo.getDownloadId());
                LogUtil.d(TAG, "Stop Update! Pause Download! DownloadId==" + localAppInfo.getDownloadId());
            }
        } else {
            // With no download active, the service stops unless a row is in the INSTALL state, so
            // an install that is still running is not cut off.
            LocalAppInfo installApp = localAppDao.queryForFirst(LocalAppInfo.Key.LOCAL_ACTION, Constants.LocalAction.INSTALL);
            if (installApp == null) {
                asyncStopService();
            }
        }
    }

    private void reportStatus(final LocalAppInfo localAppInfo) {
        // Each report ends the row: it is deleted and index steps back so the following nextTask()
        // lands on the row that moved into its place. Example: rows [A, B] at index 0; A reported,
        // index -1, nextTask() gives 0 and B.
        index.getAndDecrement();
        //删除localApp数据库
        localAppDao.deleteByColumnName(LocalAppInfo.Key.PACKAGE_NAME, localAppInfo.getPackageName());

        // Without a binding nothing is sent to the server and the walk continues at once.
        if (!PropertiesUtil.getIsBinding()) {
            nextTask();
            return;
        }
        LogUtil.d(TAG, localAppInfo.getPackageName() + " Report Status = " + localAppInfo.getReportStatus());
        // Sending is retried according to RetryUtil.getPredicate(); both the success and the error
        // path delete the downloaded file and call nextTask(), so a failed report does not halt
        // the run.
        appUpgradeNetManager.reportStatus(localAppInfo)
                .retry(RetryUtil.getPredicate())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        LogUtil.d(TAG, "Report " + localAppInfo.getPackageName() + " Status Success ! Number = " + integer);
                        FileUtil.deleteDownloadFile(localAppInfo.getPackageName());
                        updateReportApp(localAppInfo);
                        nextTask();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "Report " + localAppInfo.getPackageName() + " Status Error = " + throwable.toString());
                        FileUtil.deleteDownloadFile(localAppInfo.getPackageName());
                        nextTask();
                    }
                });
    }

    private void updateReportApp(LocalAppInfo localAppInfo) {
        LogUtil.d(TAG, "Update Report App Database!");
        String packageName = localAppInfo.getPackageName();
        // Keeps the table of reported apps in step: a completed uninstall removes the entry, an
        // install inserts one, and an update rewrites it; failure statuses leave the table
        // unchanged.
        if (localAppInfo.getReportStatus() == CommonConstants.UserAppStatus.APP_UNINSTALL_COMPLETE) {
            reportedAppRxDao.deleteByColumnName("packageName", packageName);
            return;
        }

        // Only the package equal to CommonConstants.APP_UPDATE gets an install or update success
        // notification from this method.
        if (CommonConstants.APP_UPDATE.equals(localAppInfo.getPackageName())) {
            if (localAppInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL) {
                NotifyUtil.notifyInstallSuccess(context, localAppInfo.getPackageName(), localAppInfo.getName(), localAppInfo);
            } else {
                NotifyUtil.notifyUpdateSuccess(context, localAppInfo.getPackageName(), localAppInfo.getName(), localAppInfo);
            }
        }

        // systemApp is 0 for a system app and 1 otherwise; H5 rows leave it at the default value
        // of ReportedApp.
        ReportedApp reportedApp = new ReportedApp();
        reportedApp.setPackageName(packageName);
        if(localAppInfo.getControlType() != CommonConstants.SwitchNumber.CONTROL_TYPE_H5){
            //判断是否为系统应用
            reportedApp.setSystemApp(AppUtil.isSystemApp(context, packageName) ? 0 : 1);
        }
        reportedApp.setVersionCode(localAppInfo.getFeatureVersionCode());
        reportedApp.setVersionName(AppUtil.getVersionName(context, packageName));
        if (localAppInfo.getReportStatus() == CommonConstants.UserAppStatus.APP_INSTALLED) {
            reportedAppRxDao.insert(reportedApp);
        } else if (localAppInfo.getReportStatus() == CommonConstants.UserAppStatus.APP_UPDATED) {
            reportedAppRxDao.update(reportedApp);
        }
    }

    private void setReportStatus(LocalAppInfo localAppInfo, boolean isSuccess) {
        // Maps outcome and server action to a status: install plus success gives APP_INSTALLED,
        // other actions plus success give APP_UPDATED, and failure gives APP_INSTALL_FAIL or
        // APP_UPDATE_FAIL the same way.
        if (isSuccess) {
            if (localAppInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL) {
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_INSTALLED);
            } else {
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_UPDATED);
            }
        } else {
            if (localAppInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL) {
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_INSTALL_FAIL);
            } else {
                localAppInfo.setReportStatus(CommonConstants.UserAppStatus.APP_UPDATE_FAIL);
            }
        }
    }

    private void retryDownload(LocalAppInfo localAppInfo) {
        // The row stays in the table, set back to PENDING with its retry count raised by one, so
        // index is not stepped back and the walk moves on to the next row; this method does not
        // cap the count.
        setReportStatus(localAppInfo, false);
        localAppInfo.setRetryCount(localAppInfo.getRetryCount() + 1);
        localAppInfo.setLocalAction(Constants.LocalAction.PENDING);
        localAppDao.update(localAppInfo);
        nextTask();
    }

    private void addFailRetryDownload(LocalAppInfo localAppInfo) {
        // Unlike retryDownload(), a failure to add the download task changes neither the report
        // status nor the retry count.
        localAppInfo.setLocalAction(Constants.LocalAction.PENDING);
        localAppDao.update(localAppInfo);
        nextTask();
    }

    private void asyncStopService(){
        // Runs stopService() at MEDIUM priority on the pool worker, behind any work the executor
        // ranks higher.
        singleThreadPool.execute(new FinishRunnable());
    }
    /**
     * 结束本次任务
     * 需要重启的就真的重启
     */
    private void stopService() {
        LogUtil.d(TAG, " ---stopThirdService()---");
        // A start request that came in during this run is served now: the flags are cleared and a
        // new pass starts with index reset to 0, instead of the service stopping.
        if(needRetryStart) {
            LogUtil.d(TAG, "need retry start!");
            taskExecuting = false;
            needRetryStart = false;
            asyncStart();
            return;
        }
        // Rows left waiting are turned into paused rows with a notification before stopSelf, so
        // they show up as paused rather than silently pending.
        autoPauseDownloadAll();
        stopSelf();
    }

    private void autoPauseDownloadAll() {
        List<LocalAppInfo> localAppInfoList = localAppDao.queryByColumnName(LocalAppInfo.Key.LOCAL_ACTION, Constants.LocalAction.PENDING);
        for (int i = 0; localAppInfoList != null && i < localAppInfoList.size(); i++) {
            LocalAppInfo localAppInfo = localAppInfoList.get(i);
            localAppInfo.setLocalAction(Constants.LocalAction.PAUSE);
            localAppDao.update(localAppInfo);
            NotifyUtil.notifyDownloadPause(this, localAppInfo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消前台服务机制
        stopForeground(true);
        LogUtil.d(TAG, "Destroy Service!");

        // Restores the preferred network type saved earlier if networkEnable() switched to 4G; the
        // flag is cleared only when the reset succeeds, so a failed reset is tried again on the
        // next destroy.
        if (SharedUtil.getChangeNetwork(context)) {
            int lastNetWork = SharedUtil.getNetWorkMode(context);
            if (NetUtil.setPreferredNetworkType(context, lastNetWork)) {
                LogUtil.d(TAG, "Reset Network Success!");
                SharedUtil.saveChangeNetwork(context, false);
            }
        }

        // A normal run ends with the finish notification and the OTA start notification; a system
        // run sends neither.
        if (!startSystem) {
            NotifyUtil.notifyFinishThirdAppUpdate(context);
            NotifyUtil.notifyStartOta(context);
        }
        // In the API 19 flavor the whole process is ended with System.exit(0), unless
        // SyncAppDataService is still running.
        if (BuildConfig.FLAVOR_api.equalsIgnoreCase(Flavor.Api._19)) {
            if (!AppUtil.isServiceWorking(context, SyncAppDataService.class.getName())) {
                LogUtil.d(TAG, "exit application!");
                System.exit(0);
            }
        }
    }

    /**
     * Description : 使用下载库下载第三方应用
     *
     * @param localAppInfo 第三方应用信息
     * @return downloadTag
     */
    public long downloadThirdApp(final LocalAppInfo localAppInfo) {
        // Chooses file name and folder, starts the download and attaches callbacks; each callback
        // posts its state change to the pool at HIGH priority, so the row is not changed from the
        // download library's threads. Returns the download id, or -1 when the row has no URL.
        String filename;
        if (localAppInfo.getDownloadMode() == CommonConstants.DownloadMode.DIFF) {
            filename = localAppInfo.getPackageName() + FileUtil.PATCH_SUFFIX;
        } else {
            filename = localAppInfo.getPackageName() + FileUtil.APK_SUFFIX;
        }
        String path;
        // System-app packages download into the zip folder under ZIP_NAME whatever the mode,
        // replacing the patch or APK name chosen above.
        if(localAppInfo.getPackageName().startsWith(CommonConstants.SYSTEM_APP)){
            path = FileUtil.getZipFolderPath();
            filename = FileUtil.ZIP_NAME;
        }else {
            path = FileUtil.getApkFolderPath();
        }
        String url = DownloadUtil.getThirdAppCurrentUrl(localAppInfo);
        LogUtil.d(TAG, "path== " + path + "  ||  filename== " + filename);
        LogUtil.d(TAG, "Download== " + localAppInfo.getPackageName() +
                " || Uri == " + url + " || Mode == " + localAppInfo.getDownloadMode());
        // With no URL the clean-up is queued on the pool instead of run inline: the row is
        // deleted, the user told, index stepped back and the walk continued; the caller still
        // receives -1.
        if(TextUtils.isEmpty(url)){
            singleThreadPool.execute(new PriorityRunnable(Priority.HIGH) {
                @Override
                public void run() {
                    NotifyUtil.notifyCancelTask(localAppInfo,context);//下载出错，只取消通知栏更新条
                    NotifyUtil.notifyFail(context,localAppInfo);
                    localAppDao.deleteByColumnName(LocalAppInfo.Key.PACKAGE_NAME, localAppInfo.getPackageName());
                    FileUtil.deleteWebAppIcon(localAppInfo.getPackageName());
                    index.getAndDecrement();
                    nextTask();
                }
            });
            return -1;
        }
        startDownloadTime = System.currentTimeMillis();
        // For a fresh install whose web icon file is missing, the icon is saved in the background
        // and, once the file exists, a new-app download notification is shown; a save failure is
        // only logged and the download goes ahead.
        if(localAppInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL){
            String thumbnailPath = FileUtil.getWebAppIconPath(localAppInfo.getPackageName());
            File thumbnailFile = new File(thumbnailPath);
            if (!thumbnailFile.exists()) {
                LogUtil.i(TAG, "downloadAppIcon is not exists. localAppInfo:" + localAppInfo);
                AppUtil.saveThumbnailAsync(context,localAppInfo.getIcon(),200,200,localAppInfo.getPackageName()).throttleFirst(3, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(TAG, "download app icon failed: ", e);
                            }

                            @Override
                            public void onNext(String localPath) {
                                LogUtil.i(TAG, "onNext: localPath: " + localPath);
                                File file = new File(localPath);
                                if (file.exists()) {
                                    NotifyUtil.notifyDownloadNewApp(context, localAppInfo);
                                } else {
                                    LogUtil.e(TAG, "downloadAppIcon failed. localAppInfo:" + localAppInfo);
                                }
                            }
                        });
            }
        }
        // The row's network mode picks the download library's network rule: WIFI mode allows Wi-Fi
        // alone, any other mode allows any enabled network.
        long downloadTag = Download.download(context, url,path, filename)
                .setNetWorkType(localAppInfo.getNetWorkMode() == CommonConstants.NetworkMode.WIFI ? NetworkType.NETWORK_ONLY_WIFI : NetworkType.NETWORK_ANY_ENABLE)
                .build()
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        // A pause from the library goes to pauseDownload(), which keeps a user
                        // pause and moves on to the next row; currentProgressPercent is not reset
                        // here.
                        LogUtil.d(Constants.POWER_TAG, "pause download, download duration = "
                                + (System.currentTimeMillis() - startDownloadTime));
                        singleThreadPool.execute(new PriorityRunnable(Priority.HIGH) {
                            @Override
                            public void run() {
                                pauseDownload(localAppInfo);
                            }
                        });
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Percent is bytes done times 100 over total. A write happens when more
                        // than 3000 ms have passed and the gain is over 20 points. Example: 0
                        // stored, 21% after 4 s stores 21; the next write then needs above 41%.
                        final int progressPercent = (int) (progress.currentBytes * 100 / progress.totalBytes);
                        if (progressPercent > 100) {
                            return;
                        }
                        if (System.currentTimeMillis() - lastNotify > 3000L &&
                                progressPercent - currentProgressPercent > 20) {
                            currentProgressPercent = progressPercent;
                            lastNotify = System.currentTimeMillis();
                            //更新app数据库中的progress
                            singleThreadPool.execute(new PriorityRunnable(Priority.HIGH) {
                                @Override
                                public void run() {
                                    LogUtil.d(TAG, "Download Is Running = " + progressPercent);
                                    localAppInfo.setProgress(progressPercent);
                                    localAppInfo.setStatus(1);
                                    NotifyUtil.notifyProgress(context, localAppInfo);
                                    updateProgress(localAppInfo.getPackageName(), progressPercent);
                                }

                            });
                        }
                    }
                })
                .setOnAddTaskFailListener(new OnAddTaskFailListener() {
                    @Override
                    public void onAddTaskFail() {
                        // The progress bar is cleared and the row set back to PENDING, with no
                        // failure status recorded, before the walk moves on.
                        LogUtil.d(TAG, "add download task fail");
                        //添加任务失败 直接进行下一任务
                        //清空下载中的通知让更新条消失
                        NotifyUtil.cleanProgressNotify(context);
                        currentProgressPercent = 0;
                        singleThreadPool.execute(new PriorityRunnable(Priority.HIGH) {
                            @Override
                            public void run() {
                                addFailRetryDownload(localAppInfo);
                            }
                        });
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        LogUtil.d(Constants.POWER_TAG, "download complete, download duration = "
                                + (System.currentTimeMillis() - startDownloadTime));
                        // The throttle baseline is reset so the next download begins counting from
                        // 0%; finishDownload() then verifies and installs on the pool worker.
                        currentProgressPercent = 0;
                        singleThreadPool.execute(new PriorityRunnable(Priority.HIGH) {
                            @Override
                            public void run() {
                                finishDownload(localAppInfo);
                            }
                        });
                    }

                    @Override
                    public void onError(com.brirevan.downloadlib.internal.Error error) {
                        LogUtil.d(Constants.POWER_TAG, "download error, download duration = "
                                + (System.currentTimeMillis() - startDownloadTime));
                        // After a download error the progress notification is removed here, and
                        // failDownload() queues the row again on the pool worker.
                        currentProgressPercent = 0;
                        NotifyUtil.cleanProgressNotify(context);
                        singleThreadPool.execute(new PriorityRunnable(Priority.HIGH) {
                            @Override
                            public void run() {
                                failDownload(localAppInfo);
                            }
                        });
                    }
                });
        return downloadTag;
    }


    /**
     * Queued with LOW priority; the executor's priority queue decides its place among waiting
     * tasks.
     */
    class StartRunnable extends PriorityRunnable{
        StartRunnable() {
            super(Priority.LOW);
        }
        @Override
        public void run() {
            start();
        }
    }
    /**
     * Queued with HIGH priority, the same level as the download callbacks posted in
     * downloadThirdApp().
     */
    class StopRunnable extends PriorityRunnable {
        StopRunnable() {
            super(Priority.HIGH);
        }
        @Override
        public void run() {
            stopUpdate();
        }
    }
    /**
     * Queued with MEDIUM priority; it ends the run or restarts it through stopService().
     */
    class FinishRunnable extends PriorityRunnable {
        FinishRunnable() {
            super(Priority.MEDIUM);
        }
        @Override
        public void run() {
            stopService();
        }
    }
    /**
     * Merges a JSON list of user requests into the table; queued with MAX priority by
     * startFromLocal().
     */
    class AddTaskRunnable extends PriorityRunnable {
        private Intent intent;
        AddTaskRunnable(Intent intent) {
            super(Priority.MAX);
            this.intent = intent;
        }
        @Override
        public void run() {
            String requestDownload = intent.getStringExtra(Constants.Bundle.REQUEST_CONTENT);
            // A string that does not parse into a list ends the service without running a pass.
            List<RequestDownload> requestList = (List<RequestDownload>) JSONUtil.toCollection(requestDownload,List.class, RequestDownload.class);
            if (requestList == null) {
                asyncStopService();
                return;
            }
            LogUtil.d(TAG,"request = "+requestList);
            for (RequestDownload request :requestList) {
                LocalAppInfo appInfo = localAppDao.queryForFirst(LocalAppInfo.Key.PACKAGE_NAME,request.getPackageName() );
                // An unknown package is added only for a download request, as a local install row
                // with no URL; startLocalTask() looks the URL up later. Other requests for unknown
                // packages are ignored.
                if(appInfo == null){
                    if(request.getAction() == Constants.RequestAction.DOWNLOAD){
                        LogUtil.d(TAG,"local request download!");
                        LocalAppInfo localAppInfo = new LocalAppInfo();
                        localAppInfo.setPackageName(request.getPackageName());
                        localAppInfo.setAllowNotPlugin(request.isAllowNotPlugin());
                        localAppInfo.setNetWorkMode(request.getNetworkMode());
                        localAppInfo.setRequestType(Constants.RequestType.LOCAL);
                        localAppInfo.setServiceAction(CommonConstants.UserAppStatus.APP_PREPARE_INSTALL);
                        localAppDao.insert(localAppInfo);
                    }
                    continue;
                }
                // Pause turns a waiting or paused row into a user pause and also pauses an active
                // download; rows in other states keep their action but take the request's
                // settings.
                if(request.getAction() == Constants.RequestAction.PAUSE){
                    if (appInfo.getLocalAction() == Constants.LocalAction.PENDING || appInfo.getLocalAction() == Constants.LocalAction.PAUSE) {
                        //如果暂停时恰好为等待状态 直接设为用户暂停状态
                        updateLocalAppInfo(request,appInfo,Constants.LocalAction.USER_PAUSE);
                    }else if (appInfo.getLocalAction() == Constants.LocalAction.DOWNLOAD){
                        updateLocalAppInfo(request,appInfo,Constants.LocalAction.USER_PAUSE);
                        Download.pause((int) appInfo.getDownloadId());
                    }else {
                        updateLocalAppInfo(request,appInfo,appInfo.getLocalAction());
                    }
                }else if(request.getAction() == Constants.RequestAction.DOWNLOAD) {
                    // Download resumes a paused or user-paused row by setting it back to PENDING;
                    // other states only take the request's settings.
                    if(appInfo.getLocalAction() == Constants.LocalAction.PAUSE || appInfo.getLocalAction() == Constants.LocalAction.USER_PAUSE){
                        updateLocalAppInfo(request,appInfo,Constants.LocalAction.PENDING);
                    }else {
                        updateLocalAppInfo(request,appInfo,appInfo.getLocalAction());
                    }
                }
                // Checked separately from the branches above: cancel deletes the row, removes its
                // notification and cancels its download by stored id; index is not adjusted here.
                if(Constants.RequestAction.CANCEL == request.getAction()){
                    localAppDao.deleteByColumnName(LocalAppInfo.Key.PACKAGE_NAME, request.getPackageName());
                    NotifyUtil.notifyCancelTask(appInfo,context);
                    Download.cancel((int) appInfo.getDownloadId());
                }
            }
        }
    }
}
