/*
 * Receives every broadcast that can start an update. A launcher install result is handled first,
 * and power connected events are throttled. The test actions and the custom download request start
 * a service without further checks. All other start actions pass a gate: nothing starts while
 * ThirdAppService runs, and while SystemAppService runs only its low power wait state lets third
 * party updates start. The battery and temperature checks from PowerUtils apply only to power
 * connected starts.
 */
package com.brirevan.appupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.appupdate.service.SystemAppService;
import com.brirevan.appupdate.service.ThirdAppService;
import com.brirevan.appupdate.util.AppUtil;
import com.brirevan.appupdate.util.FileUtil;
import com.brirevan.appupdate.util.InstallWindowManager;
import com.brirevan.appupdate.util.NotifyUtil;
import com.brirevan.appupdate.util.PowerUtils;
import com.brirevan.appupdate.util.SharedUtil;
import com.brirevan.common.CommonConstants;
import com.brirevan.database.ormlite.RxDao;
import com.brirevan.log.LogUtil;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 开始更新相关的广播们，统一起一个头命名
 */
public class StartUpdateReceiver extends BroadcastReceiver {

    private static final String TAG = Constants.TAG + "StartUpdateReceiver";

    /** 启动第三方应用更新接收器 */
    public static final String START_THIRD_APP = "com.brirevan.action.receiver.START_APP_UPDATE";

    /** 启动系统应用更新接收器 */
    private static final String START_SYSTEM_APP = "com.brirevan.action.receiver.START_SYSTEM_APP";

    /** 主动请求自定义应用下载接收器 */
    private static final String REQUEST_DOWNLOAD = "com.brirevan.action.receiver.REQUEST_DOWNLOAD";

    /** 测试开启第三方应用接收器 */
    private static final String TEST_THIRD_APP = "com.brirevan.action.receiver.TEST_THIRD_APP";

    /** 测试开启系统应用接收器 */
    private static final String TEST_SYSTEM_APP = "com.brirevan.action.receiver.TEST_SYSTEM_APP";

    /**
     * This field is static so the throttle holds across onReceive calls made on different receiver
     * objects. Its starting value is zero, so the first power connected event always passes.
     */
    private static long lastPluginTime;

    /** 充电广播 10 秒之内不能重复检测*/
    private static final long FREQUENCY_LIMIT = 10 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(TAG, "Receiver Start App Update, ServiceAction = "
                + intent.getAction());
        // This does not return, so the install result broadcast still goes through the action
        // checks and the service gate below.
        if(Constants.InstallLauncher.INSTALL_LAUNCHER_ACTION.equals(intent.getAction())){
            dealInstallLauncher(context, intent);
        }
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            // Example: an event at t=0 passes and is stored, a reconnect at 8 s gives 8000 < 10000
            // and is dropped, and one at 12 s passes. The time is stored only for accepted events,
            // so the window counts from the last accepted plug-in.
            if (System.currentTimeMillis() - lastPluginTime < FREQUENCY_LIMIT) {
                LogUtil.e(TAG,"limit quick plugin!");
                return;
            }
            lastPluginTime = System.currentTimeMillis();
        }
        //测试第三方应用更新
        if (TEST_THIRD_APP.equals(intent.getAction())) {
            // Both test actions skip the running-service and low-power checks and start their
            // service at once.
            Intent startIntent = new Intent(context, ThirdAppService.class);
            startIntent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_TEST);
            context.startService(startIntent);
            return;
        }

        //测试系统应用更新
        if (TEST_SYSTEM_APP.equals(intent.getAction())) {
            Intent startIntent = new Intent(context, SystemAppService.class);
            startIntent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_TEST);
            // The package that the test system update targets comes from
            // AppUtil.getSystemAppPackageName.
            startIntent.putExtra(Constants.Bundle.PACKAGE_NAME, AppUtil.getSystemAppPackageName());
            context.startService(startIntent);
            return;
        }

        //主动请求下载自定义App
        if (REQUEST_DOWNLOAD.equals((intent.getAction()))) {
            NotifyUtil.cleanProgressNotify(context);    //清除安装中的进度通知提示
            Intent startIntent = new Intent(context, ThirdAppService.class);
            startIntent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_START_FROM_LOCAL);
            // The request content is forwarded unchanged. Like the test actions, this path starts
            // ThirdAppService even if it is already running.
            startIntent.putExtra(Constants.Bundle.REQUEST_CONTENT, intent.getStringExtra(Constants.Bundle.REQUEST_CONTENT));
            context.startService(startIntent);
            return;
        }


        /** 当前服务是否正在工作 */
        boolean isThirdAppWorking = AppUtil.isServiceWorking(context,
                ThirdAppService.class.getName());

        //第三方更新服务正在工作中，不能重复开启
        if (isThirdAppWorking) {
            return;
        }

        //系统升级时，只有等待系统服务回退的状态下才能开启第三方服务
        boolean isSystemAppWorking = AppUtil.isServiceWorking(context, SystemAppService.class.getName());
        // While SystemAppService runs, the method always ends here. START_THIRD_APP starts only in
        // the low power wait state. A power connected event starts only when both
        // isLowerTenBattery and isHighTemp return false. START_SYSTEM_APP is ignored.
        if (isSystemAppWorking) {
            boolean isSystemLowPower = SystemAppService.getLowerPowerWaitState();
            if (isSystemLowPower) { //系统升级进入低电量等待状态
                LogUtil.d(TAG, "system app service is low power!");
                if (START_THIRD_APP.equals(intent.getAction())) {   //无条件可以开启
                    startThirdAppService(context);
                } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {  //电量充足时进行开启
                    boolean isLowerBattery = PowerUtils.isLowerTenBattery(context);
                    boolean isHighTemp = PowerUtils.isHighTemp(context);
                    if (!isLowerBattery && !isHighTemp) {
                        startThirdAppService(context);
                    }
                }
            }
            return;
        }

        //第三方服务和系统服务都没有运行时
        if (START_THIRD_APP.equals(intent.getAction())) {   //无条件可以开启
            startThirdAppService(context);
            return;
        } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {  //电量充足时进行开启
            boolean isLowerBattery = PowerUtils.isLowerTenBattery(context);
            boolean isHighTemp = PowerUtils.isHighTemp(context);
            // Either a low battery or a high temperature is enough to skip this plug-in.
            if (isLowerBattery || isHighTemp) {
                return;
            }

            startThirdAppService(context);
        } else if (START_SYSTEM_APP.equals(intent.getAction())) {   //开启系统升级，只有存在系统升级信息时才能进行开启
            boolean isHaveSystem = SharedUtil.getHaveSystemApp(context);
            if (!isHaveSystem) {
                return;
            }

            NotifyUtil.cleanProgressNotify(context);    //清除安装中的进度通知提示
            Intent startIntent = new Intent(context, ThirdAppService.class);
            startIntent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_START_SYSTEM);
            context.startService(startIntent);
        }
    }

    /**
     * Used by both gated start paths. It clears the progress notification before sending
     * TYPE_START.
     */
    private void startThirdAppService(Context context) {
        NotifyUtil.cleanProgressNotify(context);    //清除安装中的进度通知提示
        Intent startIntent = new Intent(context, ThirdAppService.class);
        startIntent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_START);
        context.startService(startIntent);
    }

    /**
     * 处理安装桌面广播
     * @param context
     * @param intent
     */
    private void dealInstallLauncher(Context context, Intent intent){
        String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        LogUtil.i(TAG, "install complete message :" + message);
        FileUtil.deleteDownloadFile(CommonConstants.LAUNCHER);  //删除桌面文件，安装成功和失败都删除
        // The downloaded launcher file is already deleted at this point. Success reboots the
        // device through PowerUtils.reboot. Failure hides the install window, clears the
        // notification and records the failure off the main thread.
        if(Constants.InstallLauncher.INSTALL_SUCCEEDED.equals(message)) {
            PowerUtils.reboot(context);
        } else {
            InstallWindowManager.getInstance().cancelInstallWindow();
            NotifyUtil.cleanProgressNotify(context);
            Observable.just(true)
                    .map(new Func1<Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean aBoolean) {
                            // On the io scheduler, the launcher row is looked up by package name,
                            // given a failure report status, its retry count is raised by one, its
                            // local action is set to PENDING, and it is saved. Any exception goes
                            // to onError, so no next task is started.
                            RxDao<LocalAppInfo> rxDao = new RxDao<>(context, LocalAppInfo.class, Constants.Database.NAME);
                            LocalAppInfo appInfo = rxDao.queryForFirst(LocalAppInfo.Key.PACKAGE_NAME,CommonConstants.LAUNCHER);
                            setReportStatus(appInfo,false);
                            appInfo.setRetryCount(appInfo.getRetryCount()+1);
                            appInfo.setLocalAction(Constants.LocalAction.PENDING);
                            rxDao.update(appInfo);
                            return true;
                        }
                    }).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, e);
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // With no observeOn, this runs on the io thread. TYPE_NEXT_TASK is
                            // sent only after the database update finished without throwing.
                            Intent startIntent = new Intent(context, ThirdAppService.class);
                            startIntent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_NEXT_TASK);
                            context.startService(startIntent);
                        }
                    });
        }
    }

    /**
     * 设置上报状态
     * @param appInfo
     * @param isSuccess
     */
    private void setReportStatus(LocalAppInfo appInfo, boolean isSuccess) {
        // For APP_PREPARE_INSTALL the report status is APP_INSTALLED or APP_INSTALL_FAIL. Every
        // other service action gets the numeric codes 7 for success and 8 for failure.
        if(appInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL) {
            appInfo.setReportStatus(isSuccess ? CommonConstants.UserAppStatus.APP_INSTALLED : CommonConstants.UserAppStatus.APP_INSTALL_FAIL);
        } else {
            appInfo.setReportStatus(isSuccess ? 7 : 8);
        }
    }
}
