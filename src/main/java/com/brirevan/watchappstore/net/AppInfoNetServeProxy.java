/*
 * Wraps the app store's HTTP service so that every call carries this watch's identity and
 * validation. Each public method first runs verificationParam, then fills a request bean with the
 * cached watch id, model and firmware. It then calls the matching IAppUpgradeHttp endpoint and
 * maps the raw result through HttpRxJavaCallback or MyHttpRxJavaCallback. Failed checks return
 * Observable.error rather than throwing, so callers only see them on subscribe. A successful
 * status update also sends a broadcast so other components can react.
 */
package com.brirevan.watchappstore.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.AppImgRequest;
import com.brirevan.common.AppImgResponse;
import com.brirevan.common.CommonConstants;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.common.WatchIdManager;
import com.brirevan.httplib.net.BaseUrlManager;
import com.brirevan.httplib.net.HttpRxJavaCallback;
import com.brirevan.httplib.net.HttpServiceProxy;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.net.bean.AppBaseInfo;
import com.brirevan.watchappstore.net.bean.AppImgListRequest;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;
import com.brirevan.watchappstore.net.bean.AppInfoResult;
import com.brirevan.watchappstore.net.bean.AppSupportVersion;
import com.brirevan.watchappstore.net.bean.CallbackRequest;
import com.brirevan.watchappstore.net.bean.CommentScoreBean;
import com.brirevan.watchappstore.net.bean.ComplaintAppBean;
import com.brirevan.watchappstore.net.bean.MyHttpRxJavaCallback;
import com.brirevan.watchappstore.net.bean.NeedUpdateAppsRequest;
import com.brirevan.watchappstore.net.bean.PageInfoRequest;
import com.brirevan.watchappstore.net.bean.ReqClassifyApp;
import com.brirevan.watchappstore.net.bean.ReqPager;
import com.brirevan.watchappstore.net.bean.RequestBody;
import com.brirevan.watchappstore.net.bean.RespClassify;
import com.brirevan.watchappstore.net.bean.UpdateUserAppStatusResponse;
import com.brirevan.watchappstore.net.bean.UpdateUserAppstatus;
import com.brirevan.watchappstore.net.bean.VersionResponse;
import com.brirevan.watchappstore.net.bean.WatchAllowSwitch;
import com.brirevan.watchappstore.util.AppStoreUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Holds device identity captured at construction plus one service instance; all request methods
 * read this shared state and never change it.
 */
public class AppInfoNetServeProxy extends HttpServiceProxy {

    private static final String TAG = StoreConstants.TAG + "AppInfoNetServeProxy";

    /**
     * Read once in the constructor; later changes to the stored watch id are not seen by methods
     * that use this field, unlike the ones that call WatchIdManager again.
     */
    private String mWatchId;
    /**
     * Model and firmware are read when the instance is created and stay fixed for its lifetime.
     */
    private String mModel = PropertiesUtil.getInnerMode();
    private String mFirmware = PropertiesUtil.getSystemVersion();

    private IAppUpgradeHttp mAppUpgradeHttp;

    /**
     * super(context) must run first because it supplies the context and httpClient fields used on
     * the next lines.
     */
    public AppInfoNetServeProxy(Context context) {
        super(context);
        mWatchId = WatchIdManager.getWatchId(context);
        String url = BaseUrlManager.getStoreUrl(context);
        // Builds the IAppUpgradeHttp implementation against the store base URL; every request in
        // this class goes through it.
        mAppUpgradeHttp = httpClient.requestSync(url, IAppUpgradeHttp.class);
    }

    /**
     * Returns an error Observable when the watch is not ready or pageInfo is null; otherwise it
     * sends the page together with firmware, model and watch id.
     */
    public Observable<AppInfoResult> getRecommendedApp(PageInfoRequest pageInfo) {
        if (verificationParam()
                && null != pageInfo) {
            ReqPager reqPager = new ReqPager();
            reqPager.setPage(pageInfo);
            reqPager.setFirmware(mFirmware);
            reqPager.setModel(mModel);
            reqPager.setWatchId(mWatchId);
            return mAppUpgradeHttp.getRecommendedApp(reqPager).map(new MyHttpRxJavaCallback());
        } else {
            return Observable.error(new Throwable("params check fail!"));
        }
    }

    /**
     * Same shape as getRecommendedApp, posting the ReqPager to the endpoint for apps installed on
     * the watch.
     */
    public Observable<AppInfoResult> getUninstallApp(PageInfoRequest pageInfo) {
        if (verificationParam()
                && null != pageInfo) {
            ReqPager reqPager = new ReqPager();
            reqPager.setPage(pageInfo);
            reqPager.setFirmware(mFirmware);
            reqPager.setModel(mModel);
            reqPager.setWatchId(mWatchId);
            return mAppUpgradeHttp.getUninstallApp(reqPager).map(new MyHttpRxJavaCallback());
        } else {
            return Observable.error(new Throwable("params check fail!"));
        }
    }

    /**
     * Runs no verificationParam check and reads the watch id fresh from WatchIdManager, so it
     * still sends a request when the watch is unbound or the id is empty.
     */
    public Observable<List<RespClassify>> getClassify() {
        return mAppUpgradeHttp.getClassify(WatchIdManager.getWatchId(context)).map(new HttpRxJavaCallback<>());
    }

    /**
     * classifyId is passed through unchecked; only pageInfo and the device fields gate the call.
     */
    public Observable<AppInfoResult> getClassificationApp(PageInfoRequest pageInfo, int classifyId) {
        if (verificationParam()
                && null != pageInfo) {
            ReqClassifyApp reqClassifyApp = new ReqClassifyApp();
            reqClassifyApp.setPage(pageInfo);
            reqClassifyApp.setClassifyId(classifyId);
            reqClassifyApp.setFirmware(mFirmware);
            reqClassifyApp.setModel(mModel);
            reqClassifyApp.setWatchId(mWatchId);
            return mAppUpgradeHttp.getClassificationApp(reqClassifyApp).map(new MyHttpRxJavaCallback());
        } else {
            return Observable.error(new Throwable("params check fail!"));
        }
    }

    /**
     * A versionCode of 0 is rejected, but negative values pass the check.
     */
    public Observable<AppImgResponse> getRemoteAppImg(String packageName, int versionCode) {
        if (verificationParam()
                && !TextUtils.isEmpty(packageName)
                && versionCode != 0) {
            AppImgRequest appImgRequest = new AppImgRequest();
            appImgRequest.setPackageName(packageName);
            appImgRequest.setVersionCode(versionCode);
            appImgRequest.setFirmware(mFirmware);
            appImgRequest.setModel(mModel);
            appImgRequest.setWatchId(mWatchId);
            return mAppUpgradeHttp.getRemoteAppImg(appImgRequest).map(new HttpRxJavaCallback<>());
        } else {
            return Observable.error(new Throwable("params check fail!"));
        }
    }

    /**
     * appLst is sent as given; a null or empty list still passes verification and reaches the
     * server.
     */
    public Observable<List<AppImgResponse>> getRemoteAppImgList(List<AppBaseInfo> appLst) {
        if (verificationParam()) {
            AppImgListRequest appImgListRequest = new AppImgListRequest();
            appImgListRequest.setAppLst(appLst);
            appImgListRequest.setFirmware(mFirmware);
            appImgListRequest.setModel(mModel);
            appImgListRequest.setWatchId(mWatchId);
            return mAppUpgradeHttp.getRemoteAppImgList(appImgListRequest).map(new HttpRxJavaCallback<>());
        } else {
            return Observable.error(new Throwable("params check fail!"));
        }
    }

    /**
     * Unlike the other builders, this body carries no watch id; supportFirmware and versionCode
     * are not checked.
     */
    public Observable<VersionResponse> getAppSupportVersion(String packageName, String supportFirmware, int versionCode) {
        if (verificationParam()
                && !TextUtils.isEmpty(packageName)) {
            AppSupportVersion appSupportVersion = new AppSupportVersion();
            appSupportVersion.setPackageName(packageName);
            appSupportVersion.setModel(mModel);
            appSupportVersion.setFirmware(mFirmware);
            appSupportVersion.setSupportFirmware(supportFirmware);
            appSupportVersion.setVersionCode(versionCode);
            return mAppUpgradeHttp.getAppSupportVersion(appSupportVersion).map(new HttpRxJavaCallback<>());
        } else {
            return Observable.error(new Throwable("params check fail!"));
        }
    }

    /**
     * networkMode is stored as downType, and the watch id fills both watchId and accountId, with
     * the type fixed to "watch".
     */
    public Observable<UpdateUserAppStatusResponse> updateUserAppStatus(String packageName, int versionCode, int status, int pushVersionCode, int action, int controlType, int networkMode) {
        if (verificationParam()
                && !TextUtils.isEmpty(packageName)) {
            UpdateUserAppstatus updateAppSwitch = new UpdateUserAppstatus();
            updateAppSwitch.setWatchId(mWatchId);
            updateAppSwitch.setAccountId(mWatchId);
            updateAppSwitch.setType("watch");
            updateAppSwitch.setAction(action);
            updateAppSwitch.setDownType(networkMode);
            updateAppSwitch.setPackageName(packageName);
            updateAppSwitch.setPushVersionCode(pushVersionCode);
            updateAppSwitch.setStatus(status);
            updateAppSwitch.setVersionCode(versionCode);
            updateAppSwitch.setControlType(controlType);

            // doOnNext runs after the mapping step for each emitted response, so the broadcast
            // fires only when a mapped value arrives; an error upstream skips it.
            return mAppUpgradeHttp.updateUserAppStatus(updateAppSwitch)
                    .map(new HttpRxJavaCallback<UpdateUserAppStatusResponse>())
                    .doOnNext(new Action1<UpdateUserAppStatusResponse>() {
                        @Override
                        public void call(UpdateUserAppStatusResponse updateUserAppStatusResponse) {
                            pushReceiver();
                        }
                    });
        } else {
            return Observable.error(new Throwable("check params fail!"));
        }
    }

    /**
     * Sends an Intent with the APP_STORE action and no extras.
     */
    private void pushReceiver() {
        Intent intent = new Intent(CommonConstants.AppReceiver.APP_STORE);
        context.sendBroadcast(intent);
    }


    /**
     * The error text names binding, but verificationParam may have failed on any of its four
     * checks; the log line shows which one.
     */
    public Observable<WatchAllowSwitch> getStoreSwitch() {
        if (!verificationParam()) {
            return Observable.error(new Throwable("this watch not binding!"));
        }
        return mAppUpgradeHttp.getStoreSwitch(mWatchId).map(new HttpRxJavaCallback<>());
    }

    /**
     * The body carries only model, watch id and firmware; the result is a list of app entries.
     */
    public Observable<List<AppInfoResponse>> getNeedUpdatesApps() {
        if (!verificationParam()) {
            return Observable.error(new Throwable("check params fail!"));
        }
        NeedUpdateAppsRequest request = new NeedUpdateAppsRequest();
        request.setModel(mModel);
        request.setWatchId(mWatchId);
        request.setFirmware(mFirmware);
        return mAppUpgradeHttp.getNeedUpdatesApps(request).map(new HttpRxJavaCallback<>());
    }


    /**
     * isSysApp selects the source field sent to the server.
     */
    public Observable<AppInfoResult> getAllAppList(PageInfoRequest pageInfo , boolean isSysApp) {
        if (verificationParam()
                && null != pageInfo) {
            RequestBody body = new RequestBody();
            body.setPage(pageInfo);
            body.setFirmware(mFirmware);
            body.setModel(mModel);
            body.setWatchId(mWatchId);
            // With isSysApp true the body has source 3; with false, source stays null.
            if (isSysApp){
                body.setSource(3);
            }else {
                body.setSource(null);//默认不传sorce字段 值为null
            }
            // This fixed version string is sent with every all-apps request, whatever the app's
            // own version.
            body.setVersion("5.4.5");
            return mAppUpgradeHttp.getAllAppList(body).map(new MyHttpRxJavaCallback());
        } else {
            return Observable.error(new Throwable("params check fail!"));
        }
    }


    /**
     * Checks run in order: binding flag, watch id, model, then firmware. It stops at the first
     * failure and logs only that one, so at most one error line is written per call.
     */
    private boolean verificationParam() {
        if (!PropertiesUtil.getIsBinding()) {
            LogUtil.e(TAG, "this watch not binding!");
            return false;
        }
        if (TextUtils.isEmpty(mWatchId)) {
            LogUtil.e(TAG, "this watch id is empty!");
            return false;
        }
        if (TextUtils.isEmpty(mModel)) {
            LogUtil.e(TAG, "this watch model is empty!");
            return false;
        }
        if (TextUtils.isEmpty(mFirmware)) {
            LogUtil.e(TAG, "this watch version is empty!");
            return false;
        }

        return true;
    }

    public Observable<Object> complaintApp(ComplaintAppBean appBean) {
        if (!verificationParam()) {
            return Observable.error(new Throwable("this watch not binding!"));
        }
        return mAppUpgradeHttp.complaintApp(appBean).map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> commentScoreApp(CommentScoreBean commentScoreBean) {
        if (!verificationParam()) {
            return Observable.error(new Throwable("this watch not binding!"));
        }
        return mAppUpgradeHttp.commentScoreApp(commentScoreBean).map(new HttpRxJavaCallback<>());
    }

    /**
     * appInfoResponse must be non-null, because its getters are called without a check. The watch
     * id is read fresh rather than taken from mWatchId.
     */
    public Observable<Integer> reportUninstallStatus(AppInfoResponse appInfoResponse) {
        if (!verificationParam()) {
            return Observable.error(new Throwable("check params fail!"));
        }
        CallbackRequest callbackBean = new CallbackRequest();
        callbackBean.setWatchId(WatchIdManager.getWatchId(context));
        callbackBean.setPackageName(appInfoResponse.getPackageName());
        callbackBean.setDownType(appInfoResponse.getNetWorkMode());
        callbackBean.setPushVersionCode(appInfoResponse.getPushVersionCode());
        callbackBean.setVersionCode(appInfoResponse.getWatchVersionCode());

        // Either signal picks the complete-uninstall status. For example, a service action of
        // APP_PREPARE_INSTALL gives APP_UNINSTALL_COMPLETE even if buttonFlag differs, and every
        // other combination reports APP_UN_UPDATE.
        int buttonFlag = AppStoreUtil.getButtonStatus(appInfoResponse.getUserAppStatus());
        if (appInfoResponse.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL
                || buttonFlag == StoreConstants.ButtonStatus.PREPARE_INSTALL) {
            callbackBean.setStatus(CommonConstants.UserAppStatus.APP_UNINSTALL_COMPLETE);
        } else {
            callbackBean.setStatus(CommonConstants.UserAppStatus.APP_UN_UPDATE);
        }
        // The action is always UNINSTALL here, whichever status was chosen above.
        callbackBean.setAction(CommonConstants.Action.UNINSTALL);
        return mAppUpgradeHttp.reportStatus(callbackBean).map(new HttpRxJavaCallback<>());
    }

    /**
     * The body holds only the watch id, the package name and downType. An empty packageName is not
     * rejected here, unlike in updateUserAppStatus.
     */
    public Observable<Object> updateUserDownType(String packageName, int downType) {
        if (!verificationParam()) {
            return Observable.error(new Throwable("check params fail!"));
        }
        CallbackRequest callbackBean = new CallbackRequest();
        callbackBean.setWatchId(WatchIdManager.getWatchId(context));
        callbackBean.setPackageName(packageName);
        callbackBean.setDownType(downType);
        return mAppUpgradeHttp.updateUserDownType(callbackBean)
                .map(new HttpRxJavaCallback<>());
    }
}
