/*
 * Drives an app detail view by running network calls on the io scheduler and delivering results on
 * the Android main thread, checking that a view is attached before each view callback. The main
 * path starts in updateUserAppStatus, which may fetch the store switch and show a download-mode
 * dialog. It then calls requestUpdateApp, which chains a version lookup into a status update. On
 * success, updateButtonStatus changes the stored appInfo, broadcasts a PushBean intent and posts
 * an AuthorSuccessEvent. The requesting flag is shared by all these steps and blocks overlapping
 * runs. The separate entry points for preview images, star rating and user level each make one
 * independent request.
 */
package com.brirevan.watchappstore.module.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.brirevan.common.AppImgResponse;
import com.brirevan.common.CommonConstants;
import com.brirevan.common.PushBean;
import com.brirevan.funlist.util.FuncUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.system.account.WatchAccountBase;
import com.brirevan.ui.widget.UiConstants;
import com.brirevan.ui.widget.dialog.NormalIconDialog;
import com.brirevan.ui.widget.dialog.bean.icon.DoubleIconBtnBean;
import com.brirevan.ui.widget.dialog.bean.icon.ThreeIconBtnBean;
import com.brirevan.ui.widget.util.DialogUtil;
import com.brirevan.utils.encode.JSONUtil;
import com.brirevan.utils.system.NetworkUtils;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.module.callback.IAppDetailView;
import com.brirevan.watchappstore.module.event.AuthorSuccessEvent;
import com.brirevan.watchappstore.net.AppInfoNetServeProxy;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;
import com.brirevan.watchappstore.net.bean.CommentScoreBean;
import com.brirevan.watchappstore.net.bean.UpdateUserAppStatusResponse;
import com.brirevan.watchappstore.net.bean.VersionResponse;
import com.brirevan.watchappstore.net.bean.WatchAllowSwitch;
import com.brirevan.watchappstore.util.AppStoreUtil;
import com.brirevan.watchappstore.view.ScoreToastView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用户与应用详情页面交互的桥梁
 */
public class AppDetailPresenter extends MvpBasePresenter<IAppDetailView> {

    private static final String TAG = StoreConstants.TAG + "AppDetailPresenter";
    private AppInfoNetServeProxy netServerProxy;
    /**
     * Set when a status update starts and cleared on the error, refusal, cancel, failure and
     * completion paths; while it is true, updateUserAppStatus returns at once, so any new path
     * that ends the flow must clear it or later taps are ignored.
     */
    private boolean requesting;
    /**
     * The download-mode dialog currently shown; each show method dismisses the previous one before
     * replacing this reference.
     */
    private NormalIconDialog dialog;
    /**
     * Read once at construction and sent with every score submission.
     */
    private String mWatchId;
    private Context mContext;
    /**
     * Stored by requestUpdateApp and then read and changed by updateButtonStatus and the broadcast
     * builders, none of which check it for null, so requestUpdateApp must run before
     * updateButtonStatus.
     */
    private AppInfoResponse appInfo;
    public AppDetailPresenter(Context context) {
        this.mContext = context;
        this.netServerProxy = new AppInfoNetServeProxy(context);
        mWatchId = WatchAccountBase.getAccountWatchId(mContext);
    }

    public void loadAppImgData(String packageName, int versionCode) {
        // Fetches the preview images for one package and version; the success handler drops a null
        // response, and failures only reach the view's fail callback.
        netServerProxy.getRemoteAppImg(packageName,versionCode).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AppImgResponse>() {
            @Override
            public void call(AppImgResponse appImgResponse) {
                loadPreviewUrlSuccess(appImgResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loadPreviewUrlFail(throwable);
            }
        });
    }

    private void loadPreviewUrlFail(Throwable throwable) {
        LogUtil.d(TAG, "load preview fail = " + throwable);
        if (getView() != null) {
            getView().loadPreviewUrlFail();
        }
    }

    private void loadPreviewUrlSuccess(AppImgResponse appImgResponse) {
        LogUtil.d(TAG, "load preview success = " + appImgResponse);
        if (getView() != null && appImgResponse != null) {
            getView().loadPreviewUrlSuccess(appImgResponse);
        }
    }

    /**
     * 更新用户与应用的状态，按开关和网络情况决定直接请求或先弹出下载方式对话框
     */
    public void updateUserAppStatus(final AppInfoResponse appInfo, final int appStatus,final int serviceAction) {
        // 避免多次重复点击
        if (requesting) {
            LogUtil.d(TAG, "please wait requesting app status!");
            return;
        }
        // Set before any async work, so a second tap while the switch request is running or a
        // dialog is open is rejected.
        requesting = true;
        LogUtil.d(TAG, "loadStoreSwitch success = " + serviceAction);
        // The server switch is consulted when self-install is open, or when authority management
        // is supported but authority is not open; otherwise the decision below is made locally
        // with no switch request.
        if (AppStoreUtil.isSelfInstallOpen(mContext) || (FuncUtil.supportAuthorityManage() && !AppStoreUtil.isAuthorityOpen(mContext))) {
            netServerProxy.getStoreSwitch().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WatchAllowSwitch>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e(TAG, "loadStoreSwitch error ", e);
                    requesting = false;
                    updateUserAppStatusFail(e);
                }

                @Override
                public void onNext(WatchAllowSwitch watchAllowSwitch) {
                    LogUtil.d(TAG, "loadStoreSwitch success = " + watchAllowSwitch);
                    // A switch value of "2" refuses the operation outright, so the flag is cleared
                    // here because no request or dialog follows.
                    if ("2".equals(watchAllowSwitch.getWatchAllowSwitch())) {
                        requesting = false;
                        if (getView() != null) {
                            getView().notAllowAuthorize();
                        }
                    } else {
                        // On Wi-Fi the request goes straight out with networkMode 1; on other
                        // networks the allow-download switch picks which dialog lets the user
                        // choose a mode.
                        if (NetworkUtils.isWifiConnected(mContext)) {
                            requestUpdateApp(appInfo, appStatus, serviceAction,1);
                        } else {
                            // 2 表示 可以自动更新
                            if (StoreConstants.ALLOW_DOWNLOAD_SWITCH == watchAllowSwitch.getAllowDownloadSwitch()) {
                                showAllowDownloadDialog(appInfo, appStatus, serviceAction);
                            } else {
                                showNotAllowDownloadDialog(appInfo, appStatus, serviceAction);
                            }
                        }
                    }
                }
            });
        } else {
            // Without the switch check, an install is refused, while any other action goes
            // straight to the request with networkMode 1.
            if (serviceAction == CommonConstants.Action.INSTALL) {
                requesting = false;
                if (getView() != null) {
                    getView().notAllowAuthorize();
                }
            } else {
                requestUpdateApp(appInfo, appStatus, serviceAction,1);
            }
        }
    }

    private void showAllowDownloadDialog(final AppInfoResponse appInfo, final int appStatus, final int serviceAction) {
        // Left button means download on any network: it records down type 2, then requests with
        // networkMode 2. Right button means Wi-Fi download: it records down type 1, then requests
        // with mode 1. Bottom button cancels: it clears the flag and restores the view state.
        ThreeIconBtnBean threeIconBtnBean = new ThreeIconBtnBean(mContext, false,
                UiConstants.Color.GRAY, 22, R.string.mobile_download, UiConstants.Color.GREEN,
                23, R.string.wifi_download, R.string.cancel, new ThreeIconBtnBean.OnClickListener() {
            @Override
            public void onLeftBtnClick(final Dialog dialog, View v) {
                LogUtil.d(TAG, "showAllowDownloadDialog onLeftBtnClick");
                // The chosen down type is recorded on the server before the status request; if
                // that call fails, the flow stops with a toast and the flag is cleared, because
                // requestUpdateApp is never reached.
                netServerProxy.updateUserDownType(appInfo.getPackageName(), 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "updateUserDownType error ", e);
                        requesting = false;
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.complaint_net_unreachable),Toast.LENGTH_SHORT).show();
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onNext(Object object) {
                        // The flag stays set here and is cleared only when requestUpdateApp's
                        // chain finishes.
                        requestUpdateApp(appInfo, appStatus, serviceAction,2);
                        DialogUtil.dismissDialog(dialog);
                    }
                });
            }

            @Override
            public void onRightBtnClick(final Dialog dialog, View v) {
                LogUtil.d(TAG, "showAllowDownloadDialog onRightBtnClick");
                netServerProxy.updateUserDownType(appInfo.getPackageName(), 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "updateUserDownType error ", e);
                        requesting = false;
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.complaint_net_unreachable),Toast.LENGTH_SHORT).show();
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onNext(Object object) {
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.wifi_auto_download),Toast.LENGTH_SHORT).show();
                        requestUpdateApp(appInfo, appStatus, serviceAction,1);
                        DialogUtil.dismissDialog(dialog);
                    }
                });
            }

            @Override
            public void onBottomBtnClick(Dialog dialog, View v) {
                LogUtil.d(TAG, "showAllowDownloadDialog onBottomBtnClick");
                requesting = false;
                if (getView() != null) {
                    getView().returnToTheState();
                }
                DialogUtil.dismissDialog(dialog);
            }
        });
        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
        }
        dialog = DialogUtil.makeThreeIconBtnDialog(mContext, threeIconBtnBean);
        // Not cancelable, because dismissing it without a button would skip every handler that
        // clears requesting and leave further taps blocked.
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }


    private void showNotAllowDownloadDialog(final AppInfoResponse appInfo, final int appStatus, final int serviceAction) {
        // Offers only going back or a Wi-Fi download, since mobile-network download is not allowed
        // here; the right button records down type 1 and requests with networkMode 1.
        DoubleIconBtnBean bean = new DoubleIconBtnBean(mContext, true, UiConstants.Color.GRAY, 0, R.string.back, UiConstants.Color.GREEN, 23, R.string.wifi_download, true, new DoubleIconBtnBean.OnClickListener() {
            @Override
            public void onLeftBtnClick(Dialog dialog, View v) {
                LogUtil.d(TAG, "showNotAllowDownloadDialog onLeftBtnClick");
                // Going back ends the flow, so the flag is released and the view restores its
                // previous button state.
                requesting = false;
                if (getView() != null) {
                    getView().returnToTheState();
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightBtnClick(final Dialog dialog, View v) {
                LogUtil.d(TAG, "showNotAllowDownloadDialog onRightBtnClick");
                netServerProxy.updateUserDownType(appInfo.getPackageName(), 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "updateUserDownType error ", e);
                        requesting = false;
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.complaint_net_unreachable),Toast.LENGTH_SHORT).show();
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onNext(Object object) {
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.wifi_auto_download),Toast.LENGTH_SHORT).show();
                        requestUpdateApp(appInfo, appStatus, serviceAction,1);

                        DialogUtil.dismissDialog(dialog);
                    }
                });
            }

            @Override
            public void onBottomBtnClick(Dialog dialog, View v) {
            }
        });
        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
        }
        dialog = DialogUtil.makeDoubleIconBtnDialog(mContext, bean);
        // Not cancelable for the same reason as the three-button dialog: only the button handlers
        // clear requesting.
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 获取该应用的版本信息，再请求更新用户与应用的状态
     *
     * @param networkMode 1代表wifi自动下载 2代表允许任何网络环境自动下载
     */
    private void requestUpdateApp(final AppInfoResponse appInfo, final int appStatus, final int serviceAction, final int networkMode) {
        // Kept for updateButtonStatus and the broadcast builders, which run later on success and
        // act on this same object.
        this.appInfo = appInfo;
        // The icon thumbnail is cached only when preparing an install of a non-H5 app; this runs
        // on its own subscription, so its failure is only logged and never affects the status
        // request.
        if (appStatus == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL && appInfo.getControlType() != CommonConstants.SwitchNumber.CONTROL_TYPE_H5) {
            AppStoreUtil.saveThumbnailAsync(mContext, appInfo.getIcon(), 200, 200, appInfo.getPackageName())
                    .throttleFirst(3, TimeUnit.SECONDS)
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
                            if (!file.exists()) {
                                LogUtil.e(TAG, "downloadAppIcon failed. localAppInfo:" + appInfo);
                            }
                        }
                    });
        }
        // Chain order: the version lookup supplies versionCode and pushVersionCode to the status
        // update, the behavior event is recorded with 1 on success or 6 on error while still on
        // the io thread, and only then is the result delivered on the main thread.
        getAppSupportVersion(appInfo,serviceAction).flatMap(new Func1<VersionResponse, Observable<UpdateUserAppStatusResponse>>() {
            @Override
            public Observable<UpdateUserAppStatusResponse> call(VersionResponse versionResponse) {
                return netServerProxy.updateUserAppStatus(appInfo.getPackageName(),versionResponse.getVersionCode(), appStatus,versionResponse.getPushVersionCode(),serviceAction, appInfo.getControlType(),networkMode);
            }
        }).doOnNext(new Action1<UpdateUserAppStatusResponse>() {
            @Override
            public void call(UpdateUserAppStatusResponse updateUserAppStatusResponse) {
                AppStoreUtil.dealBehaviorEvent(mContext,appInfo.getPackageName(),appInfo.getName(),serviceAction,1,appInfo.getClassifyId());
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AppStoreUtil.dealBehaviorEvent(mContext,appInfo.getPackageName(),appInfo.getName(),serviceAction,6,appInfo.getClassifyId());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UpdateUserAppStatusResponse>() {
            @Override
            public void call(UpdateUserAppStatusResponse updateUserAppStatusResponse) {
                updateUserAppStatusSuccess(updateUserAppStatusResponse,networkMode);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                updateUserAppStatusFail(throwable);
            }
        });
    }

    private Observable<VersionResponse> getAppSupportVersion(AppInfoResponse appInfo,int serviceAction) {
        // For an update, no server lookup is needed: the app's own version code fills both fields,
        // so versionCode 12 sends 12 as the version and as the push version. Other actions ask the
        // server using package, firmware and version code.
        if (serviceAction == CommonConstants.Action.UPDATE) {
            VersionResponse versionResponse = new VersionResponse();
            versionResponse.setVersionCode(appInfo.getVersionCode());
            // 设置push版本号等于当前版本号
            versionResponse.setPushVersionCode(appInfo.getVersionCode());
            return Observable.just(versionResponse);
        }
        return netServerProxy.getAppSupportVersion(appInfo.getPackageName(),appInfo.getFirmware(),appInfo.getVersionCode());

    }

    private void updateUserAppStatusFail(Throwable error) {
        LogUtil.d(TAG, "update user app status fail = " + error);
        // Clears the flag so the user can retry after a failed version lookup or status update.
        requesting = false;
        if (getView() != null) {
            getView().updateUserAppStatusFail(error);
        }
    }

    private void updateUserAppStatusSuccess(UpdateUserAppStatusResponse updateUserAppStatusResponse, int networkMode) {
        LogUtil.d(TAG, "update user app status success = " + updateUserAppStatusResponse);
        // The flag is cleared before the depends check, so both outcomes allow a new request.
        requesting = false;
        // 检查depends字段是否为空，为空可以继续，有值 不能继续
        if (updateUserAppStatusResponse.getDepends() != null) {
            if (getView() != null) {
                getView().updateAppStatusFail(updateUserAppStatusResponse.getDepends());
            }
        } else {
            updateButtonStatus(networkMode);
        }
    }

    /**
     * Public, but it reads appInfo without a null check, so it must only be called after
     * requestUpdateApp has stored one.
     */
    public void updateButtonStatus(int networkMode) {
        AuthorSuccessEvent authorSuccessEvent = new AuthorSuccessEvent();
        authorSuccessEvent.setAppId(appInfo.getAppId());
        // Clears only the LOADING bit and keeps the other status bits, so the button status below
        // is derived as if the load had finished.
        appInfo.setUserAppStatus(appInfo.getUserAppStatus() & ~CommonConstants.UserAppStatus.LOADING);
        int buttonStatus = AppStoreUtil.getButtonStatus(appInfo.getUserAppStatus());
        // An INSTALL button status sends the install broadcast and marks the stored app as a
        // pending local task with the chosen network mode; any other status takes the update
        // branch.
        if (StoreConstants.ButtonStatus.INSTALL == buttonStatus) {
            authorSuccessEvent.setAppStatus(CommonConstants.UserAppStatus.APP_PREPARE_INSTALL);
            sendInstallAppReceiver(networkMode);
            appInfo.setIsInLocalTask(CommonConstants.SwitchNumber.IS_IN_LOCAL_TASK);
            appInfo.setLocalAction(CommonConstants.LocalAction.PENDING);
            appInfo.setNetWorkMode(networkMode);
            if (getView() != null) {
                // The status is overwritten only while a view is attached; with no view, the
                // LOADING-cleared value set above stays.
                appInfo.setUserAppStatus(CommonConstants.UserAppStatus.APP_PREPARE_INSTALL);
                getView().showSubscribeWiFiButton();
            }
        } else {
            authorSuccessEvent.setAppStatus(CommonConstants.UserAppStatus.APP_PREPARE_UPDATE);
            sendUpdateAppReceiver(networkMode);
            appInfo.setIsInLocalTask(CommonConstants.SwitchNumber.IS_IN_LOCAL_TASK);
            appInfo.setLocalAction(CommonConstants.LocalAction.PENDING);
            appInfo.setNetWorkMode(networkMode);
            if (getView() != null) {
                appInfo.setUserAppStatus(CommonConstants.UserAppStatus.APP_PREPARE_UPDATE);
                getView().showSubscribeWiFiButton();
            }
        }
        // Posted in both branches, carrying the app id and the prepare-install or prepare-update
        // status chosen above.
        EventBus.getDefault().post(authorSuccessEvent);
    }

    /***
     * 发送更新广播
     */
    private void sendUpdateAppReceiver(int networkMode) {
        // Copies download details from appInfo into a PushBean, serializes it to JSON, and
        // broadcasts it under the APP_STORE action with status APP_PREPARE_UPDATE.
        LogUtil.i(TAG, "sendUpdateAppReceiver :" + appInfo);
        PushBean pushBean = new PushBean();
        pushBean.setName(appInfo.getName());
        pushBean.setPackageName(appInfo.getPackageName());
        pushBean.setFullUrls(appInfo.getFullUrl());
        pushBean.setUrl(appInfo.getUrl());
        pushBean.setFullMD5(appInfo.getFullMD5());
        pushBean.setFullSize(appInfo.getFullSize());
        pushBean.setControlType(appInfo.getControlType());
        // A push version of 0 counts as unset and falls back to the app version; push 0 with
        // version 15 sends 15.
        if (appInfo.getPushVersionCode() != 0) {
            pushBean.setPushVersionCode(appInfo.getPushVersionCode());
        } else {
            pushBean.setPushVersionCode(appInfo.getVersionCode());
        }
        pushBean.setWatchVersionCode(appInfo.getWatchVersionCode());

        pushBean.setIcon(appInfo.getIcon());
        pushBean.setDownType(networkMode);

        pushBean.setIsFromLocal(CommonConstants.SwitchNumber.IS_FROM_LOCAL);
        pushBean.setStatus(CommonConstants.UserAppStatus.APP_PREPARE_UPDATE);
        Intent intent = new Intent(CommonConstants.AppReceiver.APP_STORE);
        intent.putExtra(CommonConstants.AppReceiverExtra.CONTENT, JSONUtil.toJSON(pushBean));
        mContext.sendBroadcast(intent);
    }

    /***
     * 发送下载广播
     */
    private void sendInstallAppReceiver(int networkMode) {
        // Builds the same PushBean as the update broadcast, but with status APP_PREPARE_INSTALL.
        LogUtil.i(TAG, "sendInstallAppReceiver :" + appInfo);
        PushBean pushBean = new PushBean();
        pushBean.setName(appInfo.getName());
        pushBean.setPackageName(appInfo.getPackageName());
        pushBean.setFullUrls(appInfo.getFullUrl());
        pushBean.setUrl(appInfo.getUrl());
        pushBean.setFullMD5(appInfo.getFullMD5());
        pushBean.setFullSize(appInfo.getFullSize());
        pushBean.setControlType(appInfo.getControlType());
        if (appInfo.getPushVersionCode() != 0) {
            pushBean.setPushVersionCode(appInfo.getPushVersionCode());
        } else {
            pushBean.setPushVersionCode(appInfo.getVersionCode());
        }
        pushBean.setWatchVersionCode(appInfo.getWatchVersionCode());
        pushBean.setDownType(networkMode);
        pushBean.setIcon(appInfo.getIcon());

        pushBean.setIsFromLocal(CommonConstants.SwitchNumber.IS_FROM_LOCAL);
        pushBean.setStatus(CommonConstants.UserAppStatus.APP_PREPARE_INSTALL);
        Intent intent = new Intent(CommonConstants.AppReceiver.APP_STORE);
        intent.putExtra(CommonConstants.AppReceiverExtra.CONTENT, JSONUtil.toJSON(pushBean));
        mContext.sendBroadcast(intent);

    }

    /**
     * 应用详情页评星
     */
    public void dealClickScore(AppInfoResponse appInfoResponse, int score) {
        // A null app sends nothing; otherwise one score is posted with type 0 and the stored watch
        // id.
        if (appInfoResponse == null) {
            return;
        }
        CommentScoreBean commentScoreBean = new CommentScoreBean();
        commentScoreBean.setAppId(appInfoResponse.getAppId());
        commentScoreBean.setVerId(appInfoResponse.getVersionId());
        commentScoreBean.setScore(score);
        commentScoreBean.setType(0);
        commentScoreBean.setWatchId(mWatchId);
        LogUtil.i(TAG, "commentScoreBean = " + commentScoreBean);
        netServerProxy.commentScoreApp(commentScoreBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "commentScoreApp error ", e);
                // A failure only shows a network-unreachable toast; the score is not retried.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.complaint_net_unreachable), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object o) {
                LogUtil.d(TAG, "commentScoreApp success = " + o);
                // Uses the application context so the toast does not depend on the calling
                // screen's context.
                ScoreToastView scoreToastView = new ScoreToastView(mContext.getApplicationContext());
                scoreToastView.setDurationTime(1500);
                scoreToastView.showToast();
            }

        });

    }

    /**
     * Fetches the store switch again just to compare levels; errors are only logged, and nothing
     * changes in the view.
     */
    public void getUserAppLevel(final int currentAppLevel) {
        netServerProxy.getStoreSwitch().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WatchAllowSwitch>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "getUserAppLevel error = ", e);
            }

            @Override
            public void onNext(WatchAllowSwitch watchAllowSwitch) {
                LogUtil.d(TAG, "getUserAppLevel success = " + watchAllowSwitch);
                if (getView() != null) {
                    // A strictly higher app level triggers the low-level notice: current 3 against
                    // user level 2 warns, while equal levels do nothing.
                    if (currentAppLevel > watchAllowSwitch.getUserAppLevel()) {
                        LogUtil.d(TAG, "getUserAppLevel =  111");
                        getView().updateAppStatusLowLevel();
                    }
                }
            }
        });
    }
}
