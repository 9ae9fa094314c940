/*
 * Wraps the app-store HTTP interface, building each request body and checking the watch state
 * first. The constructor creates the interface proxy for the store base URL and reads the watch
 * id, model and firmware once. Each public method fills a request from those cached values and
 * maps the NetBaseResult wrapper to its payload type. Every method except queryAppUrl first calls
 * verificationParam. When that check fails, the method returns an error Observable instead of
 * sending a request, so callers see the failure in onError rather than as a thrown exception.
 */
package com.brirevan.appupdate.net;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.appupdate.net.bean.AutoUpdateSwitch;
import com.brirevan.appupdate.net.bean.CallbackRequest;
import com.brirevan.appupdate.net.bean.QueryUrlRequest;
import com.brirevan.appupdate.net.bean.RemoteAppRequest;
import com.brirevan.appupdate.net.bean.RemoteAppResponse;
import com.brirevan.appupdate.net.bean.SyncAppRequest;
import com.brirevan.common.AppImgRequest;
import com.brirevan.common.AppImgResponse;
import com.brirevan.common.CommonConstants;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.common.WatchIdManager;
import com.brirevan.httplib.net.BaseUrlManager;
import com.brirevan.httplib.net.HttpRxJavaCallback;
import com.brirevan.httplib.net.HttpServiceProxy;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

/**
 * App网络请求数据管理类
 */
public class AppUpgradeNetManager extends HttpServiceProxy {

    private static final String TAG = Constants.TAG + "AppUpgradeNetManager";

    private IAppUpgradeHttp syncAppHttp;
    private String watchId;
    private String model;
    private String firmware;

    public AppUpgradeNetManager(Context context) {
        super(context);
        syncAppHttp = httpClient.requestSync(BaseUrlManager.getStoreUrl(context), IAppUpgradeHttp.class);
        this.context = context;
        // Watch id, model and firmware are never reassigned after this, so an instance created
        // before they are available keeps failing verificationParam until a new instance is made.
        watchId = WatchIdManager.getWatchId(context);
        model = PropertiesUtil.getInnerMode();
        firmware = PropertiesUtil.getSystemVersion();
    }

    /**
     * 获取更新开关状态
     */
    public Observable<AutoUpdateSwitch> getAutoUpdateStatus() {
        // No request is sent on failure; the error carries only a generic message, and the
        // specific reason is in the log written by verificationParam.
        if (!verificationParam()) {
            return Observable.error(new Throwable("check params fail!"));
        }
        return syncAppHttp.getAutoUpdateStatus(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取app网络信息
     */
    public Observable<List<RemoteAppResponse>> getRemoteAppInfo() {
        if (!verificationParam()) {
            return Observable.error(new Throwable("check params fail!"));
        }
        RemoteAppRequest remoteAppRequest = new RemoteAppRequest();
        remoteAppRequest.setWatchId(watchId);
        remoteAppRequest.setModel(model);
        remoteAppRequest.setFirmware(firmware);
        return syncAppHttp.getRemoteAppInfo(remoteAppRequest)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 查询app下载链接
     */
    public Observable<List<RemoteAppResponse>> queryAppUrl(List<String> packageList) {
        // This call skips verificationParam and sends no watch id, so it works while the watch is
        // unbound; model and firmware are sent even if empty.
        QueryUrlRequest queryUrlRequest = new QueryUrlRequest();
        queryUrlRequest.setPackageNameList(packageList);
        queryUrlRequest.setFirmware(firmware);
        queryUrlRequest.setModel(model);
        return syncAppHttp.queryAppUrl(queryUrlRequest)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 回调服务器app操作结果
     */
    public Observable<Integer> reportStatus(LocalAppInfo localAppInfo) {
        if (!verificationParam()) {
            return Observable.error(new Throwable("check params fail!"));
        }
        // localAppInfo must be non-null; a null throws NullPointerException here instead of
        // yielding an error Observable.
        CallbackRequest request = new CallbackRequest();
        request.setWatchId(watchId);
        request.setPackageName(localAppInfo.getPackageName());
        request.setDownType(localAppInfo.getNetWorkMode());
        request.setStatus(localAppInfo.getReportStatus());
        request.setPushVersionCode(localAppInfo.getFeatureVersionCode());
        request.setVersionCode(localAppInfo.getFeatureVersionCode());
        // 本地操作类型映射为服务器的操作类型
        if (localAppInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL) {
            // Action mapping: prepare-install becomes 1, prepare-update 2, and any other local
            // action 3, so APP_PREPARE_UPDATE is sent as 2.
            request.setAction(1);
        } else if (localAppInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_UPDATE) {
            request.setAction(2);
        } else {
            request.setAction(3);
        }

        return syncAppHttp.reportStatus(request)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 上报app信息，全量或者增量
     */
    public Observable<String> syncAppInfo(SyncAppRequest request) {
        if (!verificationParam()) {
            return Observable.error(new Throwable("check params fail!"));
        }
        // Modifies the caller's request in place: watch id and model are overwritten with the
        // cached values, and everything else is sent as the caller set it.
        request.setWatchId(watchId);
        request.setModel(model);
        LogUtil.d(TAG, "Sync App Request = " + request);
        return syncAppHttp.syncAppInfo(request).map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取远程服务器app信息
     */
    public Observable<AppImgResponse> getRemoteAppImg(String packageName, int versionCode) {
        // versionCode 0 counts as unset and is rejected, but negative codes pass; a null or empty
        // packageName is rejected too.
        if (!verificationParam() || TextUtils.isEmpty(packageName) || versionCode == 0) {
            return Observable.error(new Throwable("params check fail!"));
        }
        AppImgRequest requestBody = new AppImgRequest();
        requestBody.setPackageName(packageName);
        requestBody.setVersionCode(versionCode);
        requestBody.setFirmware(firmware);
        requestBody.setModel(model);
        requestBody.setWatchId(watchId);
        return syncAppHttp.getRemoteAppImg(requestBody)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 校验手表的状态
     */
    private boolean verificationParam() {
        // Checks stop at the first failure, which is logged; binding is read live on each call,
        // while the other three values come from the constructor.
        if (!PropertiesUtil.getIsBinding()) {
            LogUtil.e(TAG , "this watch not binding!");
            return false;
        }
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "this watch id is empty!");
            return false;
        }
        if (TextUtils.isEmpty(model)) {
            LogUtil.e(TAG, "this watch model is empty!");
            return false;
        }
        if (TextUtils.isEmpty(firmware)) {
            LogUtil.e(TAG, "this watch version is empty!");
            return false;
        }
        return true;
    }
}
