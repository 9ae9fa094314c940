/*
 * Shows the list of apps being downloaded to the watch and lets the user pause, resume or cancel
 * each one. The presenter supplies pages of list items, which this screen feeds into a single
 * AppDownloadAdapter. The adapter's dataList is then edited in place by progress broadcasts,
 * EventBus events and user actions. A user action first checks the store switch and shows a
 * three-button dialog, then leaves as a JSON download request broadcast. Progress comes back as a
 * broadcast caught by the inner receiver. The receiver is registered in onCreate and EventBus on
 * window focus, and both are undone in onDestroy.
 */
package com.brirevan.watchappstore.module.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.brirevan.common.CommonConstants;
import com.brirevan.funlist.util.FuncUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.ui.widget.UiConstants;
import com.brirevan.ui.widget.dialog.NormalIconDialog;
import com.brirevan.ui.widget.dialog.bean.icon.ThreeIconBtnBean;
import com.brirevan.ui.widget.util.DialogUtil;
import com.brirevan.utils.encode.JSONUtil;
import com.brirevan.utils.system.NetworkUtils;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.adapter.AppDownloadAdapter;
import com.brirevan.watchappstore.adapter.bean.IAdapterItem;
import com.brirevan.watchappstore.adapter.bean.ItemEmpty;
import com.brirevan.watchappstore.adapter.bean.RequestDownload;
import com.brirevan.watchappstore.bigdata.BehaviorEvent;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.interfaces.IClickAppListener;
import com.brirevan.watchappstore.interfaces.ILoadMoreListener;
import com.brirevan.watchappstore.module.callback.IAppDownloadView;
import com.brirevan.watchappstore.module.event.AddSuccessEvent;
import com.brirevan.watchappstore.module.event.AuthorSuccessEvent;
import com.brirevan.watchappstore.module.event.ChangeSuccessEvent;
import com.brirevan.watchappstore.module.event.UninstallSuccessEvent;
import com.brirevan.watchappstore.module.presenter.AppDownloadPresenter;
import com.brirevan.watchappstore.net.AppInfoNetServeProxy;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;
import com.brirevan.watchappstore.net.bean.WatchAllowSwitch;
import com.brirevan.watchappstore.util.AppStoreUtil;
import com.brirevan.watchappstore.view.LoadMoreScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手表下载列表页面
 *
 */
public class AppDownloadActivity extends MvpActivity<IAppDownloadView, AppDownloadPresenter>
        implements ILoadMoreListener, IClickAppListener, IAppDownloadView {

    private static final String TAG = StoreConstants.TAG + "AppDownloadActivity";

    private RelativeLayout rlTopBar;

    private RelativeLayout rlTopBarClassify;

    private RecyclerView rvContent;

    private LinearLayout llLoading;

    /**
     * Error view produced by inflating viewStubNetError; it stays null until the first
     * showNetError call.
     */
    private View viewNetError;

    private ViewStub viewStubNetError;

    /**
     * Created on the first successful load and reused afterward. While it is null, progress
     * broadcasts are ignored and showNetError treats a failure as a first-load failure. Its
     * dataList is read and edited directly by the event and progress handlers below.
     */
    private AppDownloadAdapter mainAdapter;

    /**
     * Created only on the first window focus, so onClickApp ignores taps until then; it is cleared
     * in onDestroy.
     */
    private List<String> packageNameList;

    /**
     * Makes the one-time list creation in onWindowFocusChanged run once, although focus can change
     * many times.
     */
    private boolean hasDelayInit;

    /**
     * The same instance must be passed to unregisterReceiver in onDestroy, so it is kept here.
     */
    private AppDownloadStatusChangedReceiver mAppDownloadStatusChangedReceiver;

    private TextView tvTitle;

    /**
     * The one dialog this screen shows at a time; each show method dismisses the previous one
     * before replacing this reference.
     */
    private NormalIconDialog dialog;

    /**
     * Time of the last accepted tap, passed to AppStoreUtil.checkFastClick to drop rapid repeat
     * taps.
     */
    private long lastTime;

    /**
     * Set by the stub's inflate listener, so showNetError inflates the stub and attaches its retry
     * listener only once. A ViewStub removes itself from the layout when inflated and cannot be
     * inflated a second time.
     */
    private boolean isInflated;

    /**
     * Proxy for store-switch, download-type and uninstall-status requests; each user action
     * recreates it if it is still null.
     */
    private AppInfoNetServeProxy appInfoNetServeProxy;

    private ImageView ivHeaderIcon;

    /**
     * 滑动到顶部标志位，当切换分类时需要滑动到顶部
     */
    private boolean needScrollToZero;

    /**
     * 跳转详情页的请求码
     */
    private static final int START_DETAIL_CODE = 1;

    /**
     * 跳转详情需要传递的参数
     */
    public static final String START_DETAIL_APP_INFO = "appInfoResponse";

    /**
     * 点击分类跳转
     */
    private static final int START_CLASSIFY_CODE = 2;

    /**
     * 跳转分类页面传递属性
     */
    public static final String START_CLASSIFY_ID_RESULT = "classifyIdResult";

    /**
     * 跳转分类页面传递属性
     */
    public static final String START_CLASSIFY_NAME_RESULT = "classifyNameResult";

    /**
     * Order matters here. Views must be looked up before initData starts the load whose callbacks
     * write to them. The receiver is registered last, and any progress that arrives before the
     * list exists is dropped by the null-adapter check in dealProgressChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "come into on create");
        LogUtil.i(TAG, "loading  time " + System.currentTimeMillis());
        setContentView(R.layout.activity_app_download);
        initView();
        initData();
        registerProgressChangedReceiver();
    }

    /**
     * Called by the Mosby base class to supply the object behind the presenter field; it is built
     * with this activity.
     */
    @Override
    public AppDownloadPresenter createPresenter() {
        return new AppDownloadPresenter(this);
    }

    /**
     * Undoes the EventBus registration from onWindowFocusChanged and the receiver from onCreate.
     * When a list was ever shown, it reports the adapter's look count through
     * BehaviorEvent.lookNum.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterProgressChangedReceiver();
        if (packageNameList != null) {
            packageNameList.clear();
        }
        if (mainAdapter != null) {
            BehaviorEvent.lookNum(this, mainAdapter.getLookNum());
        }
    }

    /**
     * Only looks up views and records when the error stub gets inflated; what becomes visible is
     * decided later by the presenter callbacks.
     */
    private void initView() {
        rvContent = (RecyclerView) findViewById(R.id.recycle_view);
        llLoading = (LinearLayout) findViewById(R.id.ll_progress_loading);
        viewStubNetError = (ViewStub) findViewById(R.id.view_stub_net_error);
        rlTopBar = (RelativeLayout) findViewById(R.id.rl_watch_store_bar);
        rlTopBarClassify = (RelativeLayout) findViewById(R.id.rl_watch_store_bar_classify);
        tvTitle = (TextView) findViewById(R.id.tv_setting_item_title);
        ivHeaderIcon = (ImageView) findViewById(R.id.iv_setting_item_title);

        viewStubNetError.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isInflated = true;
            }
        });
    }

    /**
     * Starts the first page load. The proxy is created afterwards, but every user action also
     * recreates it if needed.
     */
    private void initData() {
        presenter.getDownloadAppInfo();
        appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
    }

    /**
     * 处理下载进度变化回调
     */
    private void dealProgressChanged(Intent intent) {
        // Missing extras read as null for the package and as 0 for progress and status.
        String packageName = intent.getStringExtra(CommonConstants.ActionKey.ACTION_KEY_PACKAGE);
        int progress = intent.getIntExtra(CommonConstants.ActionKey.ACTION_KEY_PROGRESS, 0);
        int status = intent.getIntExtra(CommonConstants.ActionKey.ACTION_KEY_STATUS, 0);

        LogUtil.i(TAG, "dealProgressChanged :" + packageName + ",progress:" + progress + ",status:"
                + status);

        // 列表尚未加载时无需更新
        if (mainAdapter == null) {
            return;
        }

        // SUCCESS removes the row from the list. DOWNLOAD, INSTALL and USER_PAUSE update its
        // progress and state in place. Any other status is ignored.
        if (status == CommonConstants.LocalAction.SUCCESS) {
            removeApp(packageName);
        } else if (status == CommonConstants.LocalAction.DOWNLOAD
                || status == CommonConstants.LocalAction.INSTALL
                || status == CommonConstants.LocalAction.USER_PAUSE) {
            notifyDownloading(packageName, progress, status);
        }
    }

    /**
     * Listens only for PROGRESS_CHANGE_ACTION. It is registered on the activity context, so it
     * must be paired with the unregister in onDestroy or Android reports a leaked receiver.
     */
    private void registerProgressChangedReceiver() {
        mAppDownloadStatusChangedReceiver = new AppDownloadStatusChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CommonConstants.AppDownloadChange.PROGRESS_CHANGE_ACTION);
        registerReceiver(mAppDownloadStatusChangedReceiver, filter);
    }

    private void unregisterProgressChangedReceiver() {
        unregisterReceiver(mAppDownloadStatusChangedReceiver);
    }

    @Override
    public void showNetError() {
        // The retry listener reloads only when the presenter is idle, so repeated taps during a
        // load start no second request. Before reloading it swaps the error view for the spinner.
        if (!isInflated) {
            viewNetError = viewStubNetError.inflate();
            viewNetError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i(TAG, "presenter isLoading");
                    if (!presenter.isLoading()) {
                        showLoadingView();
                        presenter.getDownloadAppInfo();
                    }
                }
            });
        }

        // Both branches hide the spinner and show the error stub. When a list already exists, the
        // list is also hidden, a load_fail toast is shown and the adapter footer is set to its
        // error state.
        rlTopBar.setVisibility(View.GONE);

        if (mainAdapter == null) {
            LogUtil.i(TAG, "the network  is null");
            llLoading.setVisibility(View.GONE);
            viewStubNetError.setVisibility(View.VISIBLE);
        } else {
            // 除首次加载数据，之后均弹出 Toast 显示当前网络错误
            llLoading.setVisibility(View.GONE);
            rvContent.setVisibility(View.GONE);
            viewStubNetError.setVisibility(View.VISIBLE);
            AppStoreUtil.showToast(this, getString(R.string.load_fail));
            mainAdapter.setErrorStatus();
        }
    }

    /**
     * clickItemLoad only selects which behavior event is logged. The call is skipped while a page
     * is in flight. Otherwise it fetches the next page, or marks the footer as the last one when
     * the presenter reports no more apps.
     */
    @Override
    public void loadMoreData(boolean clickItemLoad) {
        if (presenter.isLoading()) {
            LogUtil.d(TAG, "waiting loading!");
            return;
        }
        if (presenter.haveMoreApp()) {
            loadBehaviorEvent(clickItemLoad);
            presenter.getDownloadAppInfo();
        } else {
            mainAdapter.setLastedStatus();
        }
    }

    /**
     * A true flag logs reloadContinue; false logs refreshMore.
     */
    private void loadBehaviorEvent(boolean isClickItemLoad) {
        if (isClickItemLoad) {
            BehaviorEvent.reloadContinue(this);
        } else {
            BehaviorEvent.refreshMore(this);
        }
    }

    /**
     * Drops taps that arrive too soon after the previous one, and taps before the first window
     * focus while packageNameList is still null. The item is stamped with the presenter's current
     * classify id before it is acted on.
     */
    @Override
    public void onClickApp(AppInfoResponse app, int position) {
        if (AppStoreUtil.checkFastClick(lastTime) || packageNameList == null) {
            return;
        }
        lastTime = System.currentTimeMillis();
        app.setClassifyId(presenter.getClassifyId());
        checkDownloadApp(app);
    }

    /**
     * A long press always offers cancelling, whatever the item's download state.
     */
    @Override
    public void onLongClickApp(AppInfoResponse app, int position) {
        showCancelDialog(app);
    }

    /**
     * Maps the item's local action to the effect of the tap. DOWNLOAD pauses, PENDING goes to the
     * cancel flow, and PAUSE, FAIL and USER_PAUSE resume. Any other state, INSTALL included, does
     * nothing.
     */
    private void checkDownloadApp(AppInfoResponse app) {
        int downloadState = app.getLocalAction();
        LogUtil.i(TAG, "checkClickPresetIcon downloadState=" + downloadState);

        switch (downloadState) {
            // 点击暂停
            case CommonConstants.LocalAction.DOWNLOAD:
                pauseNewDownloadApp(app);
                break;
            // 点击取消,弹出取消窗口
            case CommonConstants.LocalAction.PENDING:
                cancelDownloadApp(app);
                break;
            // 点击重新下载
            case CommonConstants.LocalAction.PAUSE:
            case CommonConstants.LocalAction.FAIL:
            case CommonConstants.LocalAction.USER_PAUSE:
                updateDownloadStatus(app);
                break;
            default:
                break;
        }
    }

    /**
     * 取消下载
     */
    private void cancelDownloadApp(AppInfoResponse appInfo) {
        if (appInfoNetServeProxy == null) {
            appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
        }
        // Asks the server for the allow-download switch before choosing a dialog. When the switch
        // equals ALLOW_DOWNLOAD_SWITCH, a WIFI-mode item gets showAllowCancelMobileDialog and any
        // other mode gets showAllowCancelWifiDialog. Any other switch value also leads to
        // showAllowCancelMobileDialog. A failed request only shows the no-network toast, and no
        // dialog appears.
        appInfoNetServeProxy.getStoreSwitch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WatchAllowSwitch>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "cancelDownloadApp error ", e);
                        showNetworkError();
                    }

                    @Override
                    public void onNext(WatchAllowSwitch watchAllowSwitch) {
                        LogUtil.d(TAG, "loadStoreSwitch success = " + watchAllowSwitch);
                        int hostSwitch = watchAllowSwitch.getAllowDownloadSwitch();
                        if (StoreConstants.ALLOW_DOWNLOAD_SWITCH == hostSwitch) {
                            if (appInfo.getNetWorkMode() == CommonConstants.NetworkMode.WIFI) {
                                showAllowCancelMobileDialog(appInfo);
                            } else {
                                showAllowCancelWifiDialog(appInfo);
                            }
                        } else {
                            showAllowCancelMobileDialog(appInfo);
                        }
                    }
                });
    }

    /**
     * 下载应用，处理下载错误类型
     */
    private void updateDownloadStatus(AppInfoResponse appInfo) {
        if (appInfoNetServeProxy == null) {
            appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
        }
        // Resuming also checks the allow-download switch first. When it equals
        // ALLOW_DOWNLOAD_SWITCH, a WIFI-mode item gets showAllowMobileDialog and any other item
        // gets showAllowWifiDialog, so the user can confirm or change the network. Otherwise the
        // download restarts at once with the item's stored mode.
        appInfoNetServeProxy.getStoreSwitch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WatchAllowSwitch>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "loadStoreSwitch error  ", e);
                        showNetworkError();
                    }

                    @Override
                    public void onNext(WatchAllowSwitch watchAllowSwitch) {
                        LogUtil.d(TAG, "loadStoreSwitch success = " + watchAllowSwitch);
                        int hostSwitch = watchAllowSwitch.getAllowDownloadSwitch();
                        if (StoreConstants.ALLOW_DOWNLOAD_SWITCH == hostSwitch) {
                            if (appInfo.getNetWorkMode() == CommonConstants.NetworkMode.WIFI) {
                                showAllowMobileDialog(appInfo);
                            } else {
                                showAllowWifiDialog(appInfo);
                            }
                        } else {
                            downloadNewApp(appInfo);
                        }
                    }
                });
    }

    /**
     * Long toast shared by the store-switch and uninstall-report failures; download-type failures
     * use toastNetworkError instead.
     */
    private void showNetworkError() {
        Toast.makeText(this, getResources().getString(R.string.have_no_network), Toast.LENGTH_LONG).show();
    }

    /**
     * Left button switches the item to mobile download, right continues with its current mode,
     * bottom just closes.
     */
    private void showAllowMobileDialog(AppInfoResponse appInfo) {
        ThreeIconBtnBean iconBtnBean = new ThreeIconBtnBean(this,
                false,
                UiConstants.Color.GRAY, 22,
                R.string.mobile_download,
                UiConstants.Color.GREEN, 21,
                R.string.continue_download,
                R.string.cancel,
                new ThreeIconBtnBean.OnClickListener() {
                    @Override
                    public void onLeftBtnClick(final Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowMobileDialog onLeftBtnClick");
                        if (appInfoNetServeProxy == null) {
                            appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
                        }
                        // The server is told download type 2 first. Only on success is the item
                        // marked MOBILE and restarted. On failure a toast shows and the dialog
                        // closes with the item unchanged.
                        appInfoNetServeProxy.updateUserDownType(appInfo.getPackageName(), 2)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtil.e(TAG, "updateUserDownType error ", e);
                                        toastNetworkError();
                                        DialogUtil.dismissDialog(dialog);
                                    }

                                    @Override
                                    public void onNext(Object object) {
                                        appInfo.setNetWorkMode(CommonConstants.NetworkMode.MOBILE);
                                        downloadNewApp(appInfo);
                                        DialogUtil.dismissDialog(dialog);
                                    }
                                });
                    }

                    @Override
                    public void onRightBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowMobileDialog onRightBtnClick");
                        // Keeps the item's stored network mode; downloadNewApp fills in a default
                        // if none is set.
                        downloadNewApp(appInfo);
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onBottomBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowMobileDialog onBottomBtnClick");
                        DialogUtil.dismissDialog(dialog);
                    }
                });

        // Any earlier dialog is dismissed before the reference is replaced. The new one is not
        // cancelable, so only one of its buttons closes it.
        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
        }
        dialog = DialogUtil.makeThreeIconBtnDialog(this, iconBtnBean);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Short toast used when reporting a chosen download type fails.
     */
    private void toastNetworkError() {
        Toast.makeText(this, getResources().getString(R.string.complaint_net_unreachable), Toast.LENGTH_SHORT).show();
    }

    /**
     * Mirror of showAllowMobileDialog. The left button reports download type 1 and, on success,
     * sets the item to WIFI and restarts it.
     */
    private void showAllowWifiDialog(AppInfoResponse appInfo) {

        ThreeIconBtnBean iconBtnBean = new ThreeIconBtnBean(this,
                false,
                UiConstants.Color.GRAY, 23,
                R.string.wifi_download,
                UiConstants.Color.GREEN, 21,
                R.string.continue_download,
                R.string.cancel,
                new ThreeIconBtnBean.OnClickListener() {
                    @Override
                    public void onLeftBtnClick(final Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowWifiDialog onLeftBtnClick");
                        if (appInfoNetServeProxy == null) {
                            appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
                        }
                        appInfoNetServeProxy.updateUserDownType(appInfo.getPackageName(), 1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtil.e(TAG, "updateUserDownType error ", e);
                                        toastNetworkError();
                                        DialogUtil.dismissDialog(dialog);
                                    }

                                    @Override
                                    public void onNext(Object object) {
                                        appInfo.setNetWorkMode(CommonConstants.NetworkMode.WIFI);
                                        downloadNewApp(appInfo);
                                        DialogUtil.dismissDialog(dialog);
                                    }
                                });
                    }

                    @Override
                    public void onRightBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowWifiDialog onRightBtnClick");
                        downloadNewApp(appInfo);
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onBottomBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowWifiDialog onBottomBtnClick");
                        DialogUtil.dismissDialog(dialog);
                    }
                });

        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
        }
        dialog = DialogUtil.makeThreeIconBtnDialog(this, iconBtnBean);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }


    /**
     * Left button cancels the download, right switches the item to WiFi and resumes it, bottom
     * goes back without change.
     */
    private void showAllowCancelMobileDialog(AppInfoResponse appInfo) {
        ThreeIconBtnBean iconBtnBean = new ThreeIconBtnBean(this,
                false,
                UiConstants.Color.RED, 2,
                R.string.cancel_download,
                UiConstants.Color.GREEN, 23,
                R.string.wifi_download,
                R.string.back,
                new ThreeIconBtnBean.OnClickListener() {
                    @Override
                    public void onLeftBtnClick(final Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowCancelMobileDialog onLeftBtnClick");
                        if (appInfoNetServeProxy == null) {
                            appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
                        }
                        // The uninstall status is reported first. Only on success is the web app
                        // icon deleted and the item cancelled and removed from the list. The
                        // dialog is dismissed right away rather than after the result, so a failed
                        // report leaves only a toast.
                        appInfoNetServeProxy.reportUninstallStatus(appInfo)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Integer>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtil.e(TAG, "reportUninstallStatus error ", e);
                                        showNetworkError();
                                    }

                                    @Override
                                    public void onNext(Integer watchAllowSwitch) {
                                        LogUtil.d(TAG, "reportUninstallStatus success = " + watchAllowSwitch);
                                        AppStoreUtil.deleteWebAppIcon(appInfo.getPackageName());
                                        cancelDownloadNewApp(appInfo);
                                    }
                                });
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowCancelMobileDialog onRightBtnClick");
                        if (appInfoNetServeProxy == null) {
                            appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
                        }
                        // Download type 1 is recorded on the server before the item turns WIFI and
                        // restarts; the dialog closes only once that request has finished.
                        appInfoNetServeProxy.updateUserDownType(appInfo.getPackageName(), 1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtil.e(TAG, "updateUserDownType error ", e);
                                        toastNetworkError();
                                        DialogUtil.dismissDialog(dialog);
                                    }

                                    @Override
                                    public void onNext(Object object) {
                                        appInfo.setNetWorkMode(CommonConstants.NetworkMode.WIFI);
                                        downloadNewApp(appInfo);
                                        DialogUtil.dismissDialog(dialog);
                                    }
                                });
                    }

                    @Override
                    public void onBottomBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowCancelMobileDialog onBottomBtnClick");
                        DialogUtil.dismissDialog(dialog);
                    }
                });

        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
        }
        dialog = DialogUtil.makeThreeIconBtnDialog(this, iconBtnBean);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * The cancel request uses action 3 with network mode 1 whatever the item's own mode is. The
     * row is then removed locally without waiting for a progress broadcast.
     */
    private void cancelDownloadNewApp(AppInfoResponse appInfo) {
        // 发送取消下载请求，并从列表删除当前项
        downloadByPackageName(appInfo.getPackageName(), 1, 3, true);
        removeApp(appInfo.getPackageName());
    }


    /**
     * Counterpart of showAllowCancelMobileDialog. Its right button reports download type 2, then
     * sets the item to MOBILE and resumes it. The cancel button takes the same report-then-cancel
     * path.
     */
    private void showAllowCancelWifiDialog(AppInfoResponse appInfo) {
        ThreeIconBtnBean iconBtnBean = new ThreeIconBtnBean(this,
                false,
                UiConstants.Color.RED, 2,
                R.string.cancel_download,
                UiConstants.Color.GREEN, 22,
                R.string.mobile_download,
                R.string.cancel,
                new ThreeIconBtnBean.OnClickListener() {
                    @Override
                    public void onLeftBtnClick(final Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowCancelWifiDialog onLeftBtnClick");
                        if (appInfoNetServeProxy == null) {
                            appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
                        }
                        appInfoNetServeProxy.reportUninstallStatus(appInfo)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Integer>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtil.e(TAG, "reportUninstallStatus error ", e);
                                        showNetworkError();
                                    }

                                    @Override
                                    public void onNext(Integer watchAllowSwitch) {
                                        LogUtil.d(TAG, "reportUninstallStatus success = " + watchAllowSwitch);
                                        AppStoreUtil.deleteWebAppIcon(appInfo.getPackageName());
                                        cancelDownloadNewApp(appInfo);
                                    }
                                });
                        DialogUtil.dismissDialog(dialog);

                    }

                    @Override
                    public void onRightBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowCancelWifiDialog onRightBtnClick");
                        if (appInfoNetServeProxy == null) {
                            appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
                        }
                        appInfoNetServeProxy.updateUserDownType(appInfo.getPackageName(), 2)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtil.e(TAG, "updateUserDownType error ", e);
                                        toastNetworkError();
                                        DialogUtil.dismissDialog(dialog);
                                    }

                                    @Override
                                    public void onNext(Object object) {
                                        appInfo.setNetWorkMode(CommonConstants.NetworkMode.MOBILE);
                                        downloadNewApp(appInfo);
                                        DialogUtil.dismissDialog(dialog);
                                    }
                                });
                    }

                    @Override
                    public void onBottomBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowCancelWifiDialog onBottomBtnClick");
                        DialogUtil.dismissDialog(dialog);
                    }
                });


        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
        }
        dialog = DialogUtil.makeThreeIconBtnDialog(this, iconBtnBean);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }


    /**
     * An unset mode of 0 becomes 1 and is written back to the item, so later calls reuse it. With
     * no connection, a toast is shown but the request is still sent. In WIFI mode without WiFi, a
     * toast warns and the request still goes out. On a connected device, a mode that matches
     * neither WIFI nor MOBILE sends nothing. For example, mode 0 with no connection becomes 1,
     * shows the no-network toast and calls downloadNewAppByNetwork with 1.
     */
    @Override
    public void downloadNewApp(AppInfoResponse app) {
        int downloadNetworkMode = app.getNetWorkMode();
        LogUtil.i(TAG, "downloadNewApp downloadNetworkMode:" + downloadNetworkMode);
        if (downloadNetworkMode == 0) {
            downloadNetworkMode = 1;
            app.setNetWorkMode(downloadNetworkMode);
        }
        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.have_no_network), Toast.LENGTH_LONG).show();
            downloadNewAppByNetwork(app, downloadNetworkMode);
            return;
        }
        if (downloadNetworkMode == CommonConstants.NetworkMode.WIFI) {
            if (!NetworkUtils.isWifiConnected(this)) {
                Toast.makeText(this, getResources().getString(R.string.have_no_wifi), Toast.LENGTH_LONG).show();
            }
            downloadNewAppByNetwork(app, downloadNetworkMode);
        } else if (downloadNetworkMode == CommonConstants.NetworkMode.MOBILE) {
            downloadNewAppByNetwork(app, downloadNetworkMode);
        }
    }

    /**
     * The row is shown as USER_PAUSE before the pause request is broadcast, so the UI does not
     * wait for a progress broadcast. A later broadcast with another status overwrites this state.
     */
    @Override
    public void pauseNewDownloadApp(AppInfoResponse app) {
        app.setLocalAction(CommonConstants.LocalAction.USER_PAUSE);
        notifyDownloading(app.getPackageName(), app.getProgress(), app.getLocalAction());
        pauseDownloadNewApp(app);
    }

    public void pauseDownloadNewApp(AppInfoResponse app) {
        LogUtil.i(TAG, "pauseDownloadNewApp:" + app);

        // 网络模式未设置时使用默认模式
        int networkMode = app.getNetWorkMode();
        // A missing mode falls back to 2 here, whereas downloadNewApp falls back to 1. The pause
        // request (action 2) carries this value without writing it back to the item.
        if (networkMode == 0) {
            LogUtil.e(TAG, "networkMode is null !!!");
            networkMode = 2;
        }
        downloadByPackageName(app.getPackageName(), networkMode, 2, true);
    }

    /**
     * 根据包名发送下载请求
     *
     * @param pkgName     包名
     * @param networkMode 网络模式
     * @param action      动作：1 开始，2 暂停，3 取消
     * @param allowShowNotificationMessage
     *                    写入请求的 allowNotPlugin 属性
     */
    private void downloadByPackageName(String pkgName, int networkMode, int action, boolean
            allowShowNotificationMessage) {
        // Each call sends exactly one request, wrapped in a one-element list because download
        // takes a batch.
        RequestDownload requestDownload = newRequestDownload(pkgName, networkMode, action,
                allowShowNotificationMessage);
        download(Arrays.asList(requestDownload));
    }

    /**
     * allowHighTempDownload is always false for requests built here.
     */
    private RequestDownload newRequestDownload(String pkgName, int networkMode, int action, boolean
            allowShowNotificationMessage) {
        RequestDownload requestDownload = new RequestDownload();
        requestDownload.setPackageName(pkgName);
        requestDownload.setAllowNotPlugin(allowShowNotificationMessage);
        requestDownload.setNetworkMode(networkMode);
        requestDownload.setAction(action);
        requestDownload.setAllowHighTempDownload(false);
        return requestDownload;
    }


    /**
     * The whole batch is serialized by JSONUtil and sent as a REQUEST_DOWNLOAD broadcast. Nothing
     * is returned; progress is seen here only through the PROGRESS_CHANGE_ACTION broadcasts
     * handled by the inner receiver.
     */
    private void download(List<RequestDownload> requestDownloadList) {
        LogUtil.d(TAG, "download called with: " + "context = [" + this + "]," + " requestDownloadList = [" + requestDownloadList + "]");
        String requestDownloadJsonList = JSONUtil.toJSON(requestDownloadList);
        Intent intent = new Intent(CommonConstants.AppReceiver.REQUEST_DOWNLOAD);
        intent.putExtra(CommonConstants.AppReceiverExtra.DOWNLOAD_REQUEST, requestDownloadJsonList);
        sendBroadcast(intent);
    }


    /**
     * 通过网络模式进行下载
     */
    public void downloadNewAppByNetwork(AppInfoResponse app, int downloadNetworkMode) {
        // The item is marked DOWNLOAD and its stored mode is normalized before the row is
        // refreshed. Any mode other than MOBILE is stored as WIFI, yet the request below carries
        // the mode value that was passed in.
        app.setLocalAction(CommonConstants.LocalAction.DOWNLOAD);
        LogUtil.i(TAG, "downloadNewAppByNetwork:" + app);
        if (downloadNetworkMode == CommonConstants.NetworkMode.MOBILE) {
            app.setNetWorkMode(CommonConstants.NetworkMode.MOBILE);
        } else {
            app.setNetWorkMode(CommonConstants.NetworkMode.WIFI);
        }
        notifyDownloading(app.getPackageName(), app.getProgress(), app.getLocalAction());
        downloadApp(app, downloadNetworkMode);
    }

    /**
     * Action 1 starts or resumes the download.
     */
    private void downloadApp(AppInfoResponse app, int downloadNetworkMode) {
        downloadByPackageName(app.getPackageName(), downloadNetworkMode, 1, true);
    }

    /**
     * Shown on long press. The left (back) and bottom buttons only close it. The right button
     * reports the uninstall status and, on success, deletes the web app icon and cancels and
     * removes the item. The dialog closes as soon as the right button is pressed, before the
     * report finishes.
     */
    private void showCancelDialog(AppInfoResponse appInfoResponse) {
        ThreeIconBtnBean iconBtnBean = new ThreeIconBtnBean(this,
                false,
                UiConstants.Color.GRAY, 0,
                R.string.back,
                UiConstants.Color.RED, 2,
                R.string.cancel_download,
                R.string.cancel,
                new ThreeIconBtnBean.OnClickListener() {
                    @Override
                    public void onLeftBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showCancelDialog onLeftBtnClick");
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showCancelDialog onRightBtnClick");
                        if (appInfoNetServeProxy == null) {
                            appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
                        }
                        appInfoNetServeProxy.reportUninstallStatus(appInfoResponse)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Integer>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtil.e(TAG, "reportUninstallStatus error ", e);
                                        showNetworkError();
                                    }

                                    @Override
                                    public void onNext(Integer watchAllowSwitch) {
                                        LogUtil.d(TAG, "reportUninstallStatus success = " + watchAllowSwitch);
                                        AppStoreUtil.deleteWebAppIcon(appInfoResponse.getPackageName());
                                        cancelDownloadNewApp(appInfoResponse);
                                    }
                                });
                        DialogUtil.dismissDialog(dialog);

                    }

                    @Override
                    public void onBottomBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showCancelDialog onBottomBtnClick");
                        DialogUtil.dismissDialog(dialog);
                    }
                });

        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
        }

        dialog = DialogUtil.makeThreeIconBtnDialog(this, iconBtnBean);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change. List creation is guarded by hasDelayInit, and registration
        // by isRegistered, because EventBus throws when the same subscriber registers twice. The
        // event handlers below therefore start receiving only after the window has had a focus
        // change.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !hasDelayInit) {
            packageNameList = new ArrayList<>();
            hasDelayInit = true;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The header icon is hidden when FuncUtil reports classify support is off; this check is
        // repeated on every focus change.
        if (!FuncUtil.supportClassify() && ivHeaderIcon != null) {
            ivHeaderIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 加载应用列表成功，更新数据
     */
    @Override
    public void loadAppListSuccess(String classifyName, List<IAdapterItem> appInfoResponseList, boolean isFirst, boolean isCacheInit) {
        // Makes the list and top bar visible again after a loading or error state, and sets the
        // title to the classify name from the presenter.
        llLoading.setVisibility(View.GONE);
        rvContent.setVisibility(View.VISIBLE);
        rlTopBar.setVisibility(View.VISIBLE);
        rvContent.setVisibility(View.VISIBLE);
        tvTitle.setText(classifyName);

        // There are three cases. The very first result builds the adapter, the layout manager and
        // a LoadMoreScrollListener for each of the two top bars. A later first page (isFirst, as
        // after a classify change) replaces the data. Any other page is appended. The classify id
        // is pushed to the adapter each time because it may have changed.
        if (null == mainAdapter) {
            mainAdapter = new AppDownloadAdapter(this, appInfoResponseList, this);
            mainAdapter.setClassifyId(presenter.getClassifyId());
            mainAdapter.setOnAppClickListener(this);
            rvContent.setLayoutManager(new LinearLayoutManager(this));
            rvContent.addOnScrollListener(new LoadMoreScrollListener(rlTopBar));
            rvContent.addOnScrollListener(new LoadMoreScrollListener(rlTopBarClassify));
            rvContent.setAdapter(mainAdapter);
        } else if (isFirst) {
            mainAdapter.setClassifyId(presenter.getClassifyId());
            mainAdapter.refreshList(appInfoResponseList);
        } else {
            mainAdapter.setClassifyId(presenter.getClassifyId());
            mainAdapter.addList(appInfoResponseList);
        }

        // The footer shows end-of-list when the presenter has no more pages, and otherwise its
        // normal state, which also clears an earlier error state.
        if (!presenter.haveMoreApp()) {
            mainAdapter.setLastedStatus();
        } else {
            mainAdapter.setNormalStatus();
        }

        // Set by startClassifyActivityResult so that a new category starts at the top. It is
        // cleared after one use so ordinary page appends do not jump.
        if (needScrollToZero) {
            rvContent.scrollToPosition(0);
            needScrollToZero = false;
        }
    }

    @Override
    public void loadMoreError() {
        // Keeps the current rows visible and only marks the footer as failed.
        AppStoreUtil.showToast(this, getString(R.string.load_fail));
        mainAdapter.setErrorStatus();
    }

    /**
     * Used before a reload. It hides the list and the error view behind the spinner until
     * loadAppListSuccess or showNetError changes them.
     */
    private void showLoadingView() {

        llLoading.setVisibility(View.VISIBLE);
        rvContent.setVisibility(View.GONE);
        viewStubNetError.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "requestCode = " + requestCode + " resultCode = " + resultCode);
        // Results with no data or a resultCode of 0 (RESULT_CANCELED) are ignored, and only
        // START_CLASSIFY_CODE is handled.
        if (null == data || resultCode == 0) {
            LogUtil.d(TAG, "not allow deal result!");
            return;
        }

        if (requestCode == START_CLASSIFY_CODE) {
            startClassifyActivityResult(data);
        }
    }

    private void startClassifyActivityResult(Intent data) {
        // A missing id reads as -1, and an empty name falls back to the classify_download_manage
        // string.
        int classifyId = data.getIntExtra(START_CLASSIFY_ID_RESULT, -1);
        String classifyName = data.getStringExtra(START_CLASSIFY_NAME_RESULT);

        if (TextUtils.isEmpty(classifyName)) {
            classifyName = getString(R.string.classify_download_manage);
        }
        LogUtil.d(TAG, "start classify name = " + classifyName);
        // Picking the category already shown does nothing. Otherwise the order matters: old rows
        // are cleared, and the presenter is switched to the new classify before getDownloadAppInfo
        // so the request uses it. needScrollToZero is also set so the first page arrives scrolled
        // to the top.
        if (classifyId != presenter.getClassifyId()) {
            showLoadingView();
            refreshAdapter();
            presenter.setClassify(classifyId, classifyName);
            needScrollToZero = true;
            presenter.getDownloadAppInfo();
        }
    }

    /**
     * Empties the list and resets the footer so rows of the previous category are not shown or
     * acted on while the new one loads.
     */
    private void refreshAdapter() {
        if (mainAdapter != null) {
            mainAdapter.setNormalStatus();
            mainAdapter.refreshList(new ArrayList<IAdapterItem>());
        }
    }

    /**
     * 授权成功事件回调，更新对应应用状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startDetailActivityResult(AuthorSuccessEvent data) {
        LogUtil.d(TAG, "author success = " + data);
        // An app id or status of -1 marks an event with nothing to apply. The event is also
        // dropped before any list exists.
        if (data.getAppId() == -1 || data.getAppStatus() == -1 || mainAdapter == null || mainAdapter.dataList == null) {
            return;
        }

        // Matches by app id, updates only the first matching row and redraws just that position.
        for (int i = 0; i < mainAdapter.dataList.size(); i++) {
            IAdapterItem itemData = mainAdapter.dataList.get(i);
            if (!(itemData instanceof AppInfoResponse)) {
                continue;
            }
            AppInfoResponse itemAppInfo = (AppInfoResponse) itemData;
            if (itemAppInfo.getAppId() == data.getAppId()) {
                LogUtil.d(TAG, "update app status!");
                itemAppInfo.setUserAppStatus(data.getAppStatus());
                mainAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Removes the first row whose package name matches. It goes through removeItem so the empty
     * item appears when the last app goes away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uninstallSuccess(UninstallSuccessEvent uninstallSuccessEvent) {
        for (int i = 0; i < mainAdapter.dataList.size(); i++) {
            IAdapterItem itemData = mainAdapter.dataList.get(i);
            if (!(itemData instanceof AppInfoResponse)) {
                continue;
            }
            AppInfoResponse itemAppInfo = (AppInfoResponse) itemData;
            if (itemAppInfo.getPackageName().equals(uninstallSuccessEvent.getPackageName())) {
                LogUtil.d(TAG, "change app state to remove " + itemAppInfo.getPackageName());
                removeItem(i);
                return;
            }
        }
    }

    /**
     * Marks the first row with a matching package as APP_INSTALLED and redraws only that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSuccess(AddSuccessEvent addSuccessEvent) {
        for (int i = 0; i < mainAdapter.dataList.size(); i++) {
            IAdapterItem itemData = mainAdapter.dataList.get(i);
            if (!(itemData instanceof AppInfoResponse)) {
                continue;
            }
            AppInfoResponse itemAppInfo = (AppInfoResponse) itemData;
            if (itemAppInfo.getPackageName().equals(addSuccessEvent.getPackageName())) {
                LogUtil.d(TAG, "change app state to installed " + itemAppInfo.getPackageName());
                itemAppInfo.setUserAppStatus(CommonConstants.UserAppStatus.APP_INSTALLED);
                mainAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Marks the first row with a matching package as APP_UPDATED and redraws only that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSuccess(ChangeSuccessEvent changeSuccessEvent) {
        for (int i = 0; i < mainAdapter.dataList.size(); i++) {
            IAdapterItem itemData = mainAdapter.dataList.get(i);
            if (!(itemData instanceof AppInfoResponse)) {
                continue;
            }
            AppInfoResponse itemAppInfo = (AppInfoResponse) itemData;
            if (itemAppInfo.getPackageName().equals(changeSuccessEvent.getPackageName())) {
                LogUtil.d(TAG, "change app state to updated " + itemAppInfo.getPackageName());
                itemAppInfo.setUserAppStatus(CommonConstants.UserAppStatus.APP_UPDATED);
                mainAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Used for finished and cancelled downloads, and does nothing when no row has the package
     * name. Rows that are not AppInfoResponse are skipped.
     */
    public void removeApp(String packageName) {
        for (int i = 0; i < mainAdapter.dataList.size(); i++) {
            IAdapterItem itemData = mainAdapter.dataList.get(i);
            if (!(itemData instanceof AppInfoResponse)) {
                continue;
            }
            AppInfoResponse itemAppInfo = (AppInfoResponse) itemData;
            if (itemAppInfo.getPackageName().equals(packageName)) {
                LogUtil.d(TAG, "change app state to remove " + itemAppInfo.getPackageName());
                removeItem(i);
                return;
            }
        }
    }

    /**
     * Writes progress and state into the first matching row and redraws it; an unknown package
     * changes nothing.
     */
    private void notifyDownloading(String packageName, int progress, int downloadStatus) {
        for (int i = 0; i < mainAdapter.dataList.size(); i++) {
            IAdapterItem itemData = mainAdapter.dataList.get(i);
            if (itemData instanceof AppInfoResponse) {
                AppInfoResponse itemAppInfo = (AppInfoResponse) itemData;
                if (itemAppInfo.getPackageName().equals(packageName)) {
                    LogUtil.d(TAG, "notifyDownloading " + itemAppInfo.getPackageName());
                    itemAppInfo.setProgress(progress);
                    itemAppInfo.setLocalAction(downloadStatus);
                    mainAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * When one row remains after the removal, the list is rebuilt through refreshList as that row
     * plus the presenter's empty item. Otherwise a single removal is notified. For example,
     * removing position 1 from [first, appA] leaves size 1 and yields [first, empty]. Removing it
     * from [first, appA, appB] just notifies removal at 1.
     */
    private void removeItem(int pos) {
        mainAdapter.dataList.remove(pos);
        if (mainAdapter.dataList.size() == 1) {
            ItemEmpty itemEmpty = presenter.getEmptyBody();
            List<IAdapterItem> list = new ArrayList<>();

            list.add(mainAdapter.dataList.get(0));
            list.add(itemEmpty);

            mainAdapter.refreshList(list);
        } else {
            mainAdapter.notifyItemRemoved(pos);
        }
    }

    /**
     * Not static, so it can call dealProgressChanged on this activity. It is registered without a
     * handler, so onReceive runs on the main thread and may touch the adapter directly.
     */
    class AppDownloadStatusChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d(TAG, "StartAppReceiver:action:" + action);
            // Broadcasts without an action are ignored, and only PROGRESS_CHANGE_ACTION, the one
            // action in the filter, is handled.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (CommonConstants.AppDownloadChange.PROGRESS_CHANGE_ACTION.equals(action)) {
                dealProgressChanged(intent);
            }
        }
    }
}
