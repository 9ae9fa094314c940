/*
 * Handles app store push broadcasts. The JSON content becomes a PushBean. Uninstall requests are
 * passed to UninstallService, and every other push is stored in the LocalAppInfo table before
 * ThirdAppService may be started. A package that is new is inserted, while a known package only
 * has its network mode refreshed. The service is not started when an OTA service or
 * ThirdAppService is running, in which case a retry flag is set instead. It is also not started
 * when SystemAppService is running outside its low power wait state.
 */
package com.brirevan.appupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.appupdate.service.SystemAppService;
import com.brirevan.appupdate.service.ThirdAppService;
import com.brirevan.appupdate.service.UninstallService;
import com.brirevan.appupdate.util.AppUtil;
import com.brirevan.appupdate.util.NotifyUtil;
import com.brirevan.appupdate.util.SharedUtil;
import com.brirevan.common.CommonConstants;
import com.brirevan.common.PushBean;
import com.brirevan.database.ormlite.RxDao;
import com.brirevan.log.LogUtil;
import com.brirevan.utils.encode.JSONUtil;

/**
 * 应用商店推送广播接收器
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = Constants.TAG + "PushReceiver";

    /** 第三方应用推送广播 */
    public static final String ACTION = "com.brirevan.action.intent.APP_STORE";

    /** 广播内容标识 */
    public static final String KEY_CONTENT = "content";

    private static final String OTA_DOWNLOAD_SERVICE = "com.brirevan.systemupdate_i11.service.DownloadService";

    private static final String OTA_INSTALL_SERVICE = "com.brirevan.systemupdate_i11.service.PackageInstallService";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is only logged, and nothing is stored or reset.
        if (!ACTION.equals(intent.getAction())) {   //action 不匹配
            LogUtil.d(TAG, "Intent Action Not Match, Action = "
                    + intent.getAction());
            return;
        }

        // Zero is stored as the last remote request time before any validation, so even a push
        // that fails to parse still resets it.
        SharedUtil.saveLastRemoteTime(context, 0);  //重置远端请求时间

        String content = intent.getStringExtra(KEY_CONTENT);    //获取内容
        LogUtil.d(TAG, "Receiver App Store Content = " + content);

        PushBean pushBean = JSONUtil.fromJSON(content, PushBean.class); //转成pushBean类
        // A null bean ends handling before any database access or service start.
        if (pushBean == null) {   //无效的pushBean
            LogUtil.d(TAG, "Receiver PushBean Is Null!");
            return;
        }

        // Uninstall pushes pass the raw JSON string to UninstallService unchanged and return
        // before the database write and the start checks below.
        if (CommonConstants.UserAppStatus.APP_PREPARE_UNINSTALL == pushBean.getStatus()) { //卸载操作交给卸载服务处理，不入库
            LogUtil.d(TAG, "Start Uninstall Service!");
            Intent startIntent = new Intent(context, UninstallService.class);
            startIntent.putExtra(KEY_CONTENT, content);
            context.startService(startIntent);
            return;
        }

        LogUtil.i(TAG, "the push bean is :"+pushBean.toString());
        LocalAppInfo localAppInfo = remoteToLocal(pushBean);
        RxDao<LocalAppInfo> appDao = new RxDao<>(context, LocalAppInfo.class, Constants.Database.NAME);   //获取数据库
        // Rows are matched by package name. For an existing row, every other pushed field such as
        // URLs, sizes and version codes is ignored, and only the network mode is copied.
        LocalAppInfo queryAppInfo = appDao.queryForFirst(LocalAppInfo.Key.PACKAGE_NAME,localAppInfo.getPackageName());  //查询数据库
        if (queryAppInfo == null) { //新配的APP
            boolean result = appDao.insert(localAppInfo);
            LogUtil.i(TAG, "insert the localapp result is "+result);
            // The download notification is shown only for a newly inserted app when all three
            // hold: the push came from local, its status equals 2, and its control type is not H5.
            if ( CommonConstants.SwitchNumber.IS_FROM_LOCAL == pushBean.getIsFromLocal()
                    && pushBean.getStatus()==2
                    && pushBean.getControlType()!=CommonConstants.SwitchNumber.CONTROL_TYPE_H5) {
                NotifyUtil.notifyDownloadNewApp(context, localAppInfo);
            }
        } else {
            if (queryAppInfo.getNetWorkMode() != localAppInfo.getNetWorkMode()) {    //网络模式
                queryAppInfo.setNetWorkMode(localAppInfo.getNetWorkMode());
                appDao.update(queryAppInfo);
            }
        }

        /** 当前服务是否正在工作 */
        boolean isThirdAppWorking = AppUtil.isServiceWorking(context,
                OTA_DOWNLOAD_SERVICE, OTA_INSTALL_SERVICE, ThirdAppService.class.getName());
        // Instead of starting a second run, the request is recorded in the static field
        // ThirdAppService.needRetryStart. The row is already in the database, so it is not lost.
        if (isThirdAppWorking) {    //OTA 或第三方服务运行中
            ThirdAppService.needRetryStart = true;
            return;
        }

        //系统升级时，只有等待系统服务回退的状态下才能开启第三方服务
        boolean isSystemAppWorking = AppUtil.isServiceWorking(context, SystemAppService.class.getName());
        // While SystemAppService runs, ThirdAppService starts only if getLowerPowerWaitState
        // returns true. Otherwise the method returns and the stored row waits for a later run.
        if (isSystemAppWorking) {
            boolean isSystemLowPower = SystemAppService.getLowerPowerWaitState();
            if (!isSystemLowPower) { //系统升级未进入低电量等待状态，不能开启第三方服务
                return;
            }
        }

        Intent startIntent = new Intent(context, ThirdAppService.class);    //开启第三方服务
        startIntent.putExtra(Constants.Bundle.KEY_TYPE, Constants.Bundle.TYPE_START);
        context.startService(startIntent);
    }

    /**
     * Builds a new LocalAppInfo from the push. The watch version code becomes the service version
     * code, the push version code the feature version code, the status the service action, and the
     * down type the network mode. The full and diff URL lists are stored through toString(). A
     * null URL list, diff MD5, url or icon is stored as an empty string, while fullMD5 is copied
     * as is.
     */
    private LocalAppInfo remoteToLocal(PushBean pushBean) {
        LocalAppInfo localAppInfo = new LocalAppInfo();
        localAppInfo.setPackageName(pushBean.getPackageName());
        localAppInfo.setName(pushBean.getName());
        localAppInfo.setServiceVersionCode(pushBean.getWatchVersionCode());
        localAppInfo.setFeatureVersionCode(pushBean.getPushVersionCode());
        localAppInfo.setServiceAction(pushBean.getStatus());
        localAppInfo.setNetWorkMode(pushBean.getDownType());
        localAppInfo.setFullSize(pushBean.getFullSize());
        if (pushBean.getFullUrls() != null) {
            localAppInfo.setFullUrl(pushBean.getFullUrls().toString());
        }else {
            localAppInfo.setFullUrl("");
        }
        localAppInfo.setFullMD5(pushBean.getFullMD5());
        localAppInfo.setDiffSize(pushBean.getDiffSize());
        localAppInfo.setControlType(pushBean.getControlType());
        LogUtil.i(TAG, "remoteAppResponse.getrul:"+pushBean.getUrl());
        LogUtil.i(TAG, "remoteAppResponse.getIcon:"+pushBean.getIcon());
        if (pushBean.getDiffUrls() != null) {
            localAppInfo.setDiffUrl(pushBean.getDiffUrls().toString());
        }else {
            localAppInfo.setDiffUrl("");
        }
        if (pushBean.getDiffMD5() != null) {
            localAppInfo.setDiffMD5(pushBean.getDiffMD5());
        }else {
            localAppInfo.setDiffMD5("");
        }
        if (pushBean.getUrl() != null) {
            localAppInfo.setUrl(pushBean.getUrl());
        } else {
            localAppInfo.setUrl("");
        }

        if (pushBean.getIcon() != null) {
            localAppInfo.setIcon(pushBean.getIcon());
        } else {
            localAppInfo.setIcon("");
        }
        return localAppInfo;
    }
}
