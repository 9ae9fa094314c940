/*
 * Shows one app-store app's details on a watch: summary, instructions, rating stars, preview
 * images, author, and one action button whose look follows the app's install and download state.
 * The app arrives as a parcelable extra. The presenter loads preview images and the user's app
 * level and answers through the view callbacks. A broadcast receiver feeds in download progress,
 * and an EventBus subscription feeds in uninstall results. Button clicks go through
 * getButtonStatus and lead to one of three things: install or update requests via the presenter,
 * download, pause or cancel requests broadcast as JSON, or an uninstall broadcast. Every path
 * mutates the shared appInfo and then redraws from it.
 */
package com.brirevan.watchappstore.module.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.brirevan.common.AppImgResponse;
import com.brirevan.common.CommonConstants;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.common.PushBean;
import com.brirevan.common.SpaceUtils;
import com.brirevan.funlist.util.FuncUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.ui.widget.UiConstants;
import com.brirevan.ui.widget.animation.indicator.LoadingAnim;
import com.brirevan.ui.widget.animation.progressview.SpeedOfProgress;
import com.brirevan.ui.widget.dialog.NormalIconDialog;
import com.brirevan.ui.widget.dialog.bean.icon.DoubleIconBtnWithTitleBean;
import com.brirevan.ui.widget.dialog.bean.icon.ThreeIconBtnBean;
import com.brirevan.ui.widget.util.DialogUtil;
import com.brirevan.utils.date.SystemDateUtil;
import com.brirevan.utils.encode.JSONUtil;
import com.brirevan.utils.system.NetworkUtils;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.adapter.AppDetailAdapter;
import com.brirevan.watchappstore.adapter.bean.RequestDownload;
import com.brirevan.watchappstore.bigdata.BehaviorEvent;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.module.callback.IAppDetailView;
import com.brirevan.watchappstore.module.event.CancelSuccessEvent;
import com.brirevan.watchappstore.module.event.UninstallSuccessEvent;
import com.brirevan.watchappstore.module.presenter.AppDetailPresenter;
import com.brirevan.watchappstore.net.AppInfoNetServeProxy;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;
import com.brirevan.watchappstore.net.bean.WatchAllowSwitch;
import com.brirevan.watchappstore.util.AppStoreUtil;
import com.brirevan.watchappstore.view.BarPercentView;
import com.brirevan.watchappstore.view.ObservableScrollView;
import com.brirevan.watchappstore.view.OneButtonDialog;

import java.lang.ref.WeakReference;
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
 * 应用市场应用详情页
 */
public class AppDetailActivity extends MvpActivity<IAppDetailView, AppDetailPresenter>
        implements AppDetailAdapter.IOnItemClickListener, View.OnClickListener, IAppDetailView {

    /**
     * Log tag for every LogUtil call in this activity and its nested listener, prefixed with the
     * store-wide tag so this screen's lines can be filtered together.
     */
    private static final String TAG = StoreConstants.TAG + "AppDetailActivity";

    /**
     * The app on screen, set once from the launching intent. Clicks, broadcasts and presenter
     * callbacks all read and mutate this same object. Its userAppStatus (with the LOADING bit),
     * localAction, isInLocalTask and network mode decide which button showButtonStatus draws next.
     */
    private AppInfoResponse appInfo;
    private RecyclerView recyclerView;
    private TextView tvInfoContent;
    private Button btnAppAction;
    private LinearLayout llClickScoreView;
    private TextView tvComplaintTip;
    private BarPercentView barPercentView;
    private TextView tvAuthor;
    private TextView tvContact;
    private TextView tvTitleScoreNumber;
    private TextView tvCommentTip;
    private TextView tvScoreNumber;
    private TextView tvCommentNumber;
    /**
     * Becomes true the first time setViewAutoHide installs its layout listener, so a later call
     * cannot attach a second auto-hide listener to the scroll view.
     */
    private boolean hasSetListener;
    private RelativeLayout rlNetworkError;
    private RelativeLayout rlLoading;
    private AnimationDrawable animDrawable;
    private RelativeLayout rlAppInfo;
    private AppDetailAdapter adapter;
    /**
     * Starts false and is set only in updateAppStatusLowLevel. While it is true, an INSTALL button
     * tap opens the low-grade dialog instead of installing, and showInstallButton is told to draw
     * the low-level variant.
     */
    private boolean isLowLevel;
    /**
     * The three-button download dialog currently open. Each dialog method passes the previous one
     * to dismissDialog before replacing it, so at most one of these dialogs is tracked at a time.
     */
    private NormalIconDialog dialog;
    /**
     * Network proxy for store-switch, down-type and cancel requests. It is built in initData, and
     * each caller also creates it if it is still null, so none of them depends on initData having
     * run.
     */
    private AppInfoNetServeProxy appInfoNetServeProxy;
    private ImageView ivBigScore1;
    private ImageView ivBigScore2;
    private ImageView ivBigScore3;
    private ImageView ivBigScore4;
    private ImageView ivBigScore5;
    private ImageView ivSmallScore1;
    private ImageView ivSmallScore2;
    private ImageView ivSmallScore3;
    private ImageView ivSmallScore4;
    private ImageView ivSmallScore5;
    /**
     * Shared fast-click timestamp for onClick and onItemClick. It is written only when a click
     * passes checkFastClick, so a rejected click does not extend the window.
     */
    private long lastTime;
    /**
     * Separate throttle timestamp for the rating stars in clickScoreBig. Unlike lastTime, it is
     * also rewritten on rejected taps.
     */
    private long lastClick;
    /**
     * Stays null until loadPreviewUrlSuccess stores the real URL list. onItemClick treats null as
     * "not loaded yet". initView fills the adapter from its own local list, not from this field.
     */
    private ArrayList<String> previewImageUrls;

    private AppDownloadStatusChangedReceiver mAppDownloadStatusChangedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);

        // parseIntent must come first because initView dereferences appInfo throughout. When the
        // extra is missing, parseIntent calls finish, and onCreate stops before building any
        // views.
        parseIntent();
        if (appInfo == null) {
            // parseIntent has finished the screen; there is no app to show.
            return;
        }
        initView();
        initData();

        // The progress receiver and EventBus are registered only after initView. Their handlers,
        // dealProgressChanged and uninstallSuccess, touch btnAppAction and appInfo, which must
        // already exist.
        registerProgressChangedReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    public AppDetailPresenter createPresenter() {
        // MvpActivity calls this to build the presenter held in the presenter field. The activity
        // passes itself, and it implements IAppDetailView so the presenter can call the show and
        // fail methods further down.
        return new AppDetailPresenter(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // getParcelableExtra yields null when the extra is absent. finish only schedules the
        // close, so onCreate re-checks appInfo itself and returns early.
        appInfo = intent.getParcelableExtra(MainActivity.START_DETAIL_APP_INFO);
        LogUtil.d(TAG, "current app info = " + appInfo);
        if (appInfo == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen finished for want of an app registered no receiver; unregister skips it then.
        unregisterProgressChangedReceiver();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化每个控件
     */
    private void initView() {
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlNetworkError = (RelativeLayout) findViewById(R.id.rl_network_error);

        View viewLoading = findViewById(R.id.view_loading);
        // The loading animation starts at once, so the spinner runs while the presenter's image
        // request is in flight. showNormal or showNetworkError later stop it through
        // cancelLoading.
        animDrawable = new LoadingAnim(this).createAnim();
        viewLoading.setBackground(animDrawable);
        animDrawable.start();

        btnAppAction = (Button) findViewById(R.id.btn_app_action);
        rlAppInfo = (RelativeLayout) findViewById(R.id.rl_app_info);
        tvAuthor = (TextView) findViewById(R.id.tv_author);
        tvContact = (TextView) findViewById(R.id.tv_contact_info);
        barPercentView = (BarPercentView) findViewById(R.id.bar_percent_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view_picture);
        TextView tvSummary = (TextView) findViewById(R.id.tv_summary);
        TextView tvAppStatus = (TextView) findViewById(R.id.tv_app_status);
        ImageView ivAppIcon = (ImageView) findViewById(R.id.iv_app_icon);
        TextView tvAppName = (TextView) findViewById(R.id.tv_app_name);
        tvInfoContent = (TextView) findViewById(R.id.tv_info_content);
        TextView tvUpdateInfo = (TextView) findViewById(R.id.tv_update_info);

        //不支持作者信息时隐藏作者
        if (!FuncUtil.supportAuthor()){
            tvAuthor.setVisibility(View.GONE);
        }

        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.sv_loop_item);

        SpeedOfProgress stepProgress = (SpeedOfProgress) findViewById(R.id.cpb_core_number);
        // The circular progress receives the score scaled by ten, animated over 500 ms. For
        // example, a score of 4 sets the value 40.
        stepProgress.setValue(appInfo.getScore() * 10, 500);
        tvComplaintTip = (TextView) findViewById(R.id.tv_complaint_tip);
        // setFlags replaces every existing paint flag with the underline flag, which also drops
        // anti-aliasing. That is why the next line turns anti-aliasing back on.
        tvComplaintTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvComplaintTip.getPaint().setAntiAlias(true);

        tvTitleScoreNumber = (TextView) findViewById(R.id.tv_title_score_number);
        tvScoreNumber = (TextView) findViewById(R.id.tv_score_number);
        tvCommentNumber = (TextView) findViewById(R.id.tv_comment_number);

        tvSummary.setText(appInfo.getSummary());
        tvAppStatus.setText(appInfo.getSizeShow());
        // A null or empty upgrade text both fall back to the "no new features" string, so the
        // update section is never blank.
        if (appInfo.getUpgradeInfo() == null || "".equals(appInfo.getUpgradeInfo())) {
            tvUpdateInfo.setText(getString(R.string.no_new_features));
        } else {
            tvUpdateInfo.setText(appInfo.getUpgradeInfo());
        }

        String instructionStr = appInfo.getInstruction();
        // The store's newline marker is turned into real line breaks, and both paragraph markers
        // are stripped before the text is shown.
        String trim = instructionStr.replace(StoreConstants.CHARACTER.NEWLINE, "\n").replace(StoreConstants.CHARACTER.PARAGRAPH_END, "").replace(StoreConstants.CHARACTER.PARAGRAPH_START, "");
        tvInfoContent.setText(trim);
        tvAppName.setText(appInfo.getName());

        // 展示按钮对应的状态
        showButtonStatus(appInfo);

        // Score and rating count are shown by string concatenation. The same score fills both the
        // title number and the body number.
        tvTitleScoreNumber.setText(appInfo.getScore() + "");
        tvScoreNumber.setText(appInfo.getScore() + "");
        tvCommentNumber.setText(appInfo.getScoreNumber() + "");

        // Icon request: corners are rounded with radius 22, only the transformed resource is
        // cached on disk, and the failure drawable is also the placeholder while loading.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(22))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.ic_shop_failure_1)
                .placeholder(R.drawable.ic_shop_failure_1);
        Glide.with(this)
                .load(appInfo.getThumbnailIcon())
                .apply(options).into(ivAppIcon);

        // The adapter starts from a one-element list holding an empty string, so the strip shows a
        // single slot until loadPreviewUrlSuccess hands it the real URLs. This list is local and
        // does not set the previewImageUrls field.
        ArrayList<String> previewImageUrls = new ArrayList<>();
        previewImageUrls.add("");

        adapter = new AppDetailAdapter(this, previewImageUrls);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Thumbnails scroll horizontally, and a divider drawable separates neighbouring items.
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.bg_rectangle_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        btnAppAction.setOnClickListener(this);
        rlNetworkError.setOnClickListener(this);
        // setViewAutoHide returns early when the button is GONE. It therefore has to run after
        // showButtonStatus has set the button's visibility. If the default branch hid the button,
        // no auto-hide listener is ever installed.
        setViewAutoHide(this, btnAppAction, scrollView);

        llClickScoreView = (LinearLayout) findViewById(R.id.ll_score);
        tvCommentTip = (TextView) findViewById(R.id.tv_comment_tip);

        // LOADING is a bit flag inside userAppStatus, and masking it off gives the base status.
        // The rating row appears only when the base status is not uninstalled and the raw status
        // is none of prepare-install, install-fail or not-enough-space. Those last three are
        // compared against the raw value, including any LOADING bit.
        int status = appInfo.getUserAppStatus() & ~CommonConstants.UserAppStatus.LOADING;
        LogUtil.i(TAG, "app install status = " + status);
        if (status != CommonConstants.UserAppStatus.APP_UNINSTALL && appInfo.getUserAppStatus() != CommonConstants.UserAppStatus.APP_PREPARE_INSTALL
                && appInfo.getUserAppStatus() != CommonConstants.UserAppStatus.APP_INSTALL_FAIL && appInfo.getUserAppStatus() != CommonConstants.UserAppStatus.INSTALL_FAIL_NOT_ENOUGH_SPACE) {
            LogUtil.i(TAG, "app is install");
            llClickScoreView.setVisibility(View.VISIBLE);
            tvCommentTip.setVisibility(View.VISIBLE);
        }

        ivBigScore1 = (ImageView) findViewById(R.id.iv_big_score1);
        ivBigScore2 = (ImageView) findViewById(R.id.iv_big_score2);
        ivBigScore3 = (ImageView) findViewById(R.id.iv_big_score3);
        ivBigScore4 = (ImageView) findViewById(R.id.iv_big_score4);
        ivBigScore5 = (ImageView) findViewById(R.id.iv_big_score5);
        ivSmallScore1 = (ImageView) findViewById(R.id.iv_small_score1);
        ivSmallScore2 = (ImageView) findViewById(R.id.iv_small_score2);
        ivSmallScore3 = (ImageView) findViewById(R.id.iv_small_score3);
        ivSmallScore4 = (ImageView) findViewById(R.id.iv_small_score4);
        ivSmallScore5 = (ImageView) findViewById(R.id.iv_small_score5);
        // The small stars show the app's average score. The big stars are the user's own rating
        // input handled by clickScoreBig.
        refreshScoreView(appInfo.getScore());

        findViewById(R.id.iv_complaint_tip).setOnClickListener(this);
        tvComplaintTip.setOnClickListener(this);
    }

    private void initData() {
        //加载应用的预览图数据
        presenter.loadAppImgData(appInfo.getPackageName(), appInfo.getVersionCode());

        // 根据适用年龄查询用户的应用等级
        int suitableAge = appInfo.getSuitableAge();
        LogUtil.i(TAG, "suitableAge = " + suitableAge);
        presenter.getUserAppLevel(suitableAge);

        appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
    }

    /**
     * 根据userAppStatus,展示按钮对应的状态
     *
     * @param appInfo
     */
    private void showButtonStatus(AppInfoResponse appInfo) {
        // getButtonStatus folds userAppStatus, LOADING bit included, into one button kind. The two
        // prepare kinds also check isInLocalTask, so an app already queued locally shows its live
        // download state from localAction instead of the generic prepare button. Any unlisted kind
        // hides the button.
        int status = AppStoreUtil.getButtonStatus(appInfo.getUserAppStatus());

        switch (status) {
            // 卸载按钮
            case StoreConstants.ButtonStatus.UNINSTALL:
                AppStoreUtil.showUninstallButton(btnAppAction, appInfo.getSystemApp());
                break;

            // 安装按钮
            case StoreConstants.ButtonStatus.INSTALL:
                AppStoreUtil.showInstallButton(btnAppAction, isLowLevel);
                break;

            // 升级按钮
            case StoreConstants.ButtonStatus.UPDATE:
                AppStoreUtil.showUpdateButton(btnAppAction);
                break;

            // 准备安装按钮
            case StoreConstants.ButtonStatus.PREPARE_INSTALL:
                // 判断是否在下载列表里面
                if (CommonConstants.SwitchNumber.IS_IN_LOCAL_TASK == appInfo.getIsInLocalTask()) {
                    showInstallInTaskButton(appInfo);
                } else {
                    AppStoreUtil.showPrepareInstallButton(btnAppAction);
                }
                break;

            // 准备升级按钮
            case StoreConstants.ButtonStatus.PREPARE_UPDATE:
                // 判断是否在下载列表里面
                if (CommonConstants.SwitchNumber.IS_IN_LOCAL_TASK == appInfo.getIsInLocalTask()) {
                    showInstallInTaskButton(appInfo);
                } else {
                    AppStoreUtil.showPrepareUpdateButton(btnAppAction);
                }
                break;

            // 安装loading条
            case StoreConstants.ButtonStatus.INSTALL_LOADING:
            // Install-loading and update-loading share one loading button. Only uninstall-loading
            // has its own look.
            case StoreConstants.ButtonStatus.UPDATE_LOADING:
                AppStoreUtil.showLoadingButton(this, btnAppAction);
                break;

            // 卸载部分展示
            case StoreConstants.ButtonStatus.UNINSTALL_LOADING:
                AppStoreUtil.showUninstallLoadingButton(this, btnAppAction);
                break;

            default:
                btnAppAction.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 处理下载进度变化的广播
     *
     * @param intent intent
     */
    private void dealProgressChanged(Intent intent) {
        // 当前状态对应的包名
        String packageName = intent.getStringExtra(CommonConstants.ActionKey.ACTION_KEY_PACKAGE);

        LogUtil.i(TAG, "the packageName is " + packageName);
        // The receiver hears progress for every app. Broadcasts with no package, or for another
        // package, are dropped before any state changes.
        if (packageName == null) {
            return;
        }

        // 不是当前应用的状态变化
        if (!packageName.equals(appInfo.getPackageName())) {
            LogUtil.i(TAG, "the packageName is not equal");
            return;
        }

        // 当前状态
        int status = intent.getIntExtra(CommonConstants.ActionKey.ACTION_KEY_STATUS, 0);
        // 当前进度
        int progress = intent.getIntExtra(CommonConstants.ActionKey.ACTION_KEY_PROGRESS, 0);
        LogUtil.i(TAG, "dealProgressChanged :" + packageName + "," +
                "status:" + status + "," +
                "progress:" + progress);

        // Only four statuses change the screen: SUCCESS, DOWNLOAD, INSTALL and USER_PAUSE. SUCCESS
        // draws the installed button directly and skips showButtonStatus. The other three are
        // stored in localAction and redrawn through showButtonStatus, which reads localAction only
        // when the app is in the local task list. The progress value is only logged.
        if (status == CommonConstants.LocalAction.SUCCESS) {
            AppStoreUtil.showHasInstallButton(btnAppAction);
            appInfo.setLocalAction(CommonConstants.LocalAction.SUCCESS);

        } else if (status == CommonConstants.LocalAction.DOWNLOAD || status == CommonConstants.LocalAction.INSTALL || status == CommonConstants.LocalAction.USER_PAUSE) {
            appInfo.setLocalAction(status);
            showButtonStatus(appInfo);
        }
    }

    /**
     * 动画
     *
     * @param max   最大值
     * @param value 值
     */
    private void setData(int max, float value) {

        // Converts value into a percentage of max and animates the bar's "percentage" property
        // from 0 over one second. For example, max 5 and value 4 give 80. ObjectAnimator needs a
        // matching setPercentage(float) on BarPercentView. With max 0, the float division yields
        // Infinity or NaN instead of throwing.
        float percentage = (100 * value / max);

        ObjectAnimator animator = ObjectAnimator.ofFloat(barPercentView, "percentage", 0,
                percentage);
        animator.setDuration(1000);
        animator.start();
    }


    /**
     * 注册接收应用下载状态或进度的广播
     */
    private void registerProgressChangedReceiver() {
        // The receiver instance is kept in a field so unregisterProgressChangedReceiver can pass
        // the very same object. Only the progress-change action is filtered in.
        mAppDownloadStatusChangedReceiver = new AppDownloadStatusChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CommonConstants.AppDownloadChange.PROGRESS_CHANGE_ACTION);
        registerReceiver(mAppDownloadStatusChangedReceiver, filter);
    }

    /**
     * 取消注册接收应用下载状态或进度的广播
     */
    private void unregisterProgressChangedReceiver() {
        // Unregisters the same instance created in registerProgressChangedReceiver, if onCreate
        // got that far.
        if (mAppDownloadStatusChangedReceiver != null) {
            unregisterReceiver(mAppDownloadStatusChangedReceiver);
        }
    }

    /**
     * 在下载任务里面的按钮展示
     */
    private void showInstallInTaskButton(AppInfoResponse appInfoM) {

        // Maps the local download action to a button. PENDING shows subscribe-WiFi in WiFi mode
        // and waiting otherwise. DOWNLOAD shows subscribe-WiFi only when WiFi mode is set and WiFi
        // is not connected. FAIL and USER_PAUSE both show the pause button. Any other action
        // leaves the button as it was.
        int downloadState = appInfoM.getLocalAction();
        LogUtil.i(TAG, "showInstallInTaskButton :" + downloadState);
        switch (downloadState) {
            case CommonConstants.LocalAction.PENDING:
                if (appInfoM.getNetWorkMode() == CommonConstants.NetworkMode.WIFI) {
                    AppStoreUtil.showSubscribeWiFiButton(btnAppAction);
                } else {
                    // 默认全局流量 等待下载
                    AppStoreUtil.showIsWaitDownloadButton(btnAppAction);
                }

                break;

            case CommonConstants.LocalAction.DOWNLOAD:
                // 仅WiFi下载且WiFi未连接时等待WiFi
                if (appInfoM.getNetWorkMode() == CommonConstants.NetworkMode.WIFI && !NetworkUtils.isWifiConnected(this)) {
                    AppStoreUtil.showSubscribeWiFiButton(btnAppAction);
                } else {
                    btnAppAction.setVisibility(View.GONE);
                    AppStoreUtil.showDownloadingButton(btnAppAction);
                }

                break;

            case CommonConstants.LocalAction.PAUSE:
                // A pause with zero progress is drawn like the WiFi wait state. Any progress above
                // zero shows the ordinary pause button.
                if (appInfoM.getProgress() == 0) {
                    AppStoreUtil.showSubscribeWiFiButton(btnAppAction);
                } else {
                    AppStoreUtil.showPauseButton(btnAppAction);
                }

                break;

            case CommonConstants.LocalAction.INSTALL:
                AppStoreUtil.showIsInstallButton(btnAppAction);
                break;


            case CommonConstants.LocalAction.FAIL:
            case CommonConstants.LocalAction.USER_PAUSE:
                AppStoreUtil.showPauseButton(btnAppAction);
                break;

            default:
                break;
        }
    }


    /**
     * 根据网络变化，展示正常界面
     */
    private void showNormal() {
        // Runs after preview loading succeeds. It redraws the action button because
        // showNetworkError and showReloadData both hide it.
        cancelLoading();
        rlNetworkError.setVisibility(View.GONE);
        rlAppInfo.setVisibility(View.VISIBLE);
        showButtonStatus(appInfo);
    }

    /**
     * 根据网络变化，展示网络错误界面
     */
    private void showNetworkError() {
        // The action button is hidden along with the info panel, so no install or download actions
        // can start while the error panel is shown.
        cancelLoading();
        rlAppInfo.setVisibility(View.GONE);
        btnAppAction.setVisibility(View.GONE);
        rlNetworkError.setVisibility(View.VISIBLE);
    }

    /**
     * 根据网络变化，展示重新加载的界面
     */
    private void showReloadData() {
        // During a retry the info panel stays visible under the spinner, while the error panel and
        // the action button stay hidden until the presenter answers again.
        showLoading();
        rlAppInfo.setVisibility(View.VISIBLE);
        btnAppAction.setVisibility(View.GONE);
        rlNetworkError.setVisibility(View.GONE);
    }


    /**
     * 显示loading
     */
    private void showLoading() {
        // The isRunning checks keep start and stop harmless when these helpers are called
        // repeatedly, for example on repeated retries.
        if (!animDrawable.isRunning()) {
            animDrawable.start();
        }
        rlLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 取消loading
     */
    private void cancelLoading() {
        if (animDrawable.isRunning()) {
            animDrawable.stop();
        }
        rlLoading.setVisibility(View.GONE);
    }

    /**
     * 设置滚动时button隐藏\显示的动画
     *
     * @param activity   The activity which the view resides in
     * @param view       The view which be controlled
     * @param scrollView The scrollView which control the scroll up and down states
     */
    private void setViewAutoHide(final Activity activity, final View view, final ObservableScrollView scrollView) {
        if (view.getVisibility() == View.GONE || hasSetListener) {
            LogUtil.d(TAG, "already set view auto hide!");
            return;
        }
        hasSetListener = true;

        // The button's height is unknown before layout, so the animations are built in a global
        // layout listener. The listener removes itself on its first call so the scroll listener is
        // installed once.
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                //get button's height and set animation's detail parameter
                final int height = view.getMeasuredHeight() + 2;
                LogUtil.i(TAG, "height=" + height);
                TranslateAnimation hideAnim = new TranslateAnimation(0, 0, 0, height);
                hideAnim.setDuration(250);
                AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
                hideAnim.setInterpolator(interpolator);
                hideAnim.setFillAfter(true);
                TranslateAnimation showAnim = new TranslateAnimation(0, 0, height, 0);
                showAnim.setDuration(250);
                showAnim.setInterpolator(interpolator);
                showAnim.setFillAfter(true);
                scrollView.setOnTouchStateChange(new AutoHideListener(activity, view, hideAnim, showAnim, 250));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One shared timestamp throttles these clicks and the preview-image clicks. checkFastClick
        // decides the window, and lastTime is only updated once a click passes.
        if (AppStoreUtil.checkFastClick(lastTime)) {
            return;
        }

        lastTime = System.currentTimeMillis();
        // A retry re-issues only the preview image request, whose callbacks lead to showNormal or
        // showNetworkError. The user-level request from initData is not repeated.
        if (view.getId() == R.id.rl_network_error || view.getId() == R.id.tv_img_network_error
                || view.getId() == R.id.iv_img_network_error) {
            // 重新请求详情，图片url
            presenter.loadAppImgData(appInfo.getPackageName(), appInfo.getVersionCode());
            showReloadData();
        } else if (view.getId() == R.id.btn_app_action) {
            clickActionButton();
        } else if (view.getId() == R.id.iv_complaint_tip || view.getId() == R.id.tv_complaint_tip) {
            // The complaint screen receives appId and versionCode under these literal keys, which
            // ComplaintActivity must read with the same names.
            Intent intent = new Intent(this, ComplaintActivity.class);
            intent.putExtra("appId", appInfo.getAppId());
            intent.putExtra("versionCode", appInfo.getVersionCode());
            startActivity(intent);
            //大数据
            BehaviorEvent.clickComplaint(this, appInfo.getPackageName());
        }
    }

    private void clickActionButton(){
        // The low-level check comes before the plain INSTALL branch, so a low-level app never
        // reaches an install request. UPDATE is not subject to it. Loading and other button kinds
        // do nothing on tap.
        int buttonFlag = AppStoreUtil.getButtonStatus(appInfo.getUserAppStatus());

        // 是否低级应用提示
        if ((StoreConstants.ButtonStatus.INSTALL == buttonFlag) && isLowLevel) {
            dealLowGrade();

            // 点击按钮是安装和升级
        } else if ((StoreConstants.ButtonStatus.INSTALL == buttonFlag) || (StoreConstants.ButtonStatus.UPDATE == buttonFlag)) {
            dealAppAccordToStatus(buttonFlag);

            //这是在下载列表中，点击准备安装按钮弹出下载的提示
        } else if (StoreConstants.ButtonStatus.PREPARE_INSTALL == buttonFlag || StoreConstants.ButtonStatus.PREPARE_UPDATE == buttonFlag) {
            // 提示空间不足或安装授权类型
            showToastAccordDownType(buttonFlag);

        } else if (buttonFlag == StoreConstants.ButtonStatus.UNINSTALL) {
            // 卸载
            dealUninstallApp();
        }
    }

    /**
     * 处理点击按钮时，相应的下载状态
     *
     * @param appInfo
     */
    private void checkDownloadApp(AppInfoResponse appInfo) {

        // Reached from showToastAccordDownType only when the app is already in the local task
        // list. DOWNLOAD leads to pause, PENDING to the cancel dialogs, and the paused and failed
        // actions to the resume flow. INSTALL and any other action ignore the tap.
        int downloadState = appInfo.getLocalAction();
        LogUtil.i(TAG, "checkClickPresetIcon downloadState=" + downloadState);
        switch (downloadState) {
            // 下载中状态
            case CommonConstants.LocalAction.DOWNLOAD:
                pauseNewDownloadApp(appInfo);
                break;

            // 等待下载状态
            case CommonConstants.LocalAction.PENDING:
                cancelDownloadApp(appInfo);
                break;

            // 任务列表下载暂停的状态
            case CommonConstants.LocalAction.PAUSE:
            case CommonConstants.LocalAction.FAIL:
            case CommonConstants.LocalAction.USER_PAUSE:
                updateDownloadStatus(appInfo);
                break;

            default:
                break;
        }
    }


    /**
     * 处理点击准备安装或者准备升级按钮时，相应的下载状态
     *
     * @param appInfo
     */
    private void cancelDownloadApp(final AppInfoResponse appInfo) {

        if (appInfoNetServeProxy == null) {
            appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
        }

        // The store switch is fetched first. When it equals ALLOW_DOWNLOAD_SWITCH, WiFi mode gets
        // the cancel-or-mobile dialog and any other mode gets cancel-or-WiFi. When it does not,
        // cancel-or-WiFi is always offered. The request runs on the io scheduler, and results
        // arrive on the main thread because they open dialogs.
        appInfoNetServeProxy.getStoreSwitch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WatchAllowSwitch>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(TAG, "loadStoreSwitch error ", throwable);
                        showNetworkErrorToast();
                    }

                    @Override
                    public void onNext(WatchAllowSwitch watchAllowSwitch) {
                        LogUtil.d(TAG, "loadStoreSwitch success = " + watchAllowSwitch);
                        // 分wifi流量，移动流量提示
                        if (StoreConstants.ALLOW_DOWNLOAD_SWITCH == watchAllowSwitch.getAllowDownloadSwitch()) {
                            if (appInfo.getNetWorkMode() == CommonConstants.NetworkMode.WIFI) {
                                showAllowCancelWifiDialog(appInfo);
                            } else {
                                showAllowCancelMobileDialog(appInfo);
                            }
                        } else {
                            showAllowCancelMobileDialog(appInfo);
                        }
                    }
                });
    }


    /**
     * 处理点击准备安装或者准备升级按钮时，相应的下载状态
     *
     * @param appInfo
     */
    private void updateDownloadStatus(final AppInfoResponse appInfo) {

        if (appInfoNetServeProxy == null) {
            appInfoNetServeProxy = new AppInfoNetServeProxy(getApplicationContext());
        }

        // Resume flow. When the switch allows it, a WiFi-mode app is offered mobile data and any
        // other mode is offered WiFi. When the switch does not allow it, downloadNewApp resumes at
        // once with the stored mode. A failed switch request only shows the no-network toast.
        appInfoNetServeProxy.getStoreSwitch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WatchAllowSwitch>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(TAG, "loadStoreSwitch error ", throwable);
                        showNetworkErrorToast();
                    }

                    @Override
                    public void onNext(WatchAllowSwitch watchAllowSwitch) {
                        LogUtil.d(TAG, "loadStoreSwitch success = " + watchAllowSwitch);
                        // 分wifi流量，移动流量提示
                        if (StoreConstants.ALLOW_DOWNLOAD_SWITCH == watchAllowSwitch.getAllowDownloadSwitch()) {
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

    private void showNetworkErrorToast() {
        Toast.makeText(this, getResources().getString(R.string.have_no_network), Toast.LENGTH_LONG).show();
    }

    /**
     * 显示移动流量弹框
     */
    private void showAllowMobileDialog(final AppInfoResponse appInfo) {
        // Left button: saves the down type via updateUserDownType with 2, and only after success
        // switches the local mode to MOBILE and downloads. The dialog closes when that request
        // ends, whether it succeeded or failed. Right button: downloads with the stored mode
        // unchanged. Bottom button: only closes.
        ThreeIconBtnBean threeIconBtnBean = new ThreeIconBtnBean(
                this,
                false,
                UiConstants.Color.GRAY,
                22,
                R.string.mobile_download,
                UiConstants.Color.GREEN,
                21,
                R.string.continue_download,
                R.string.cancel,
                new ThreeIconBtnBean.OnClickListener() {
                    @Override
                    public void onLeftBtnClick(final Dialog dialog, View view) {
                        // 保存继续使用移动流量下载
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
                                    public void onError(Throwable throwable) {
                                        LogUtil.e(TAG, "updateUserDownType error ", throwable);
                                        toastNetworkError();
                                        DialogUtil.dismissDialog(dialog);
                                    }

                                    @Override
                                    public void onNext(Object object) {
                                        appInfo.setNetWorkMode(CommonConstants.NetworkMode.MOBILE);

                                        // 执行下载命令
                                        downloadNewApp(appInfo);
                                        DialogUtil.dismissDialog(dialog);
                                    }
                                });
                    }

                    @Override
                    public void onRightBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowMobileDialog onRightBtnClick");
                        // 执行下载命令

                        downloadNewApp(appInfo);
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onBottomBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowMobileDialog onBottomBtnClick");
                        DialogUtil.dismissDialog(dialog);
                    }
                }
        );

        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
        }
        dialog = DialogUtil.makeThreeIconBtnDialog(this, threeIconBtnBean);
        // The dialog is not cancelable, so only its three buttons can close it. That guarantees
        // each path reaches its dismissDialog call.
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    private void toastNetworkError() {
        Toast.makeText(this, getResources().getString(R.string.complaint_net_unreachable), Toast
                .LENGTH_SHORT).show();
    }

    /**
     * 移动流量切换wifi流量
     */
    private void showAllowWifiDialog(final AppInfoResponse appInfo) {
        // Mirror of showAllowMobileDialog. The left button saves 1 and sets WIFI before
        // downloading. downloadNewApp then shows a toast instead of downloading if WiFi is not
        // connected at that moment.
        ThreeIconBtnBean threeIconBtnBean = new ThreeIconBtnBean(
                this,
                false,
                UiConstants.Color.GRAY,
                23,
                R.string.wifi_download,
                UiConstants.Color.GREEN,
                21,
                R.string.continue_download,
                R.string.cancel,
                new ThreeIconBtnBean.OnClickListener() {
                    @Override
                    public void onLeftBtnClick(final Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowWifiDialog onLeftBtnClick");
                        // 保存继续使用wifi流量下载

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
                                    public void onError(Throwable throwable) {
                                        LogUtil.e(TAG, "updateUserDownType error ", throwable);
                                        toastNetworkError();

                                        DialogUtil.dismissDialog(dialog);
                                    }

                                    @Override
                                    public void onNext(Object o) {

                                        appInfo.setNetWorkMode(CommonConstants.NetworkMode.WIFI);

                                        // 执行下载命令
                                        downloadNewApp(appInfo);
                                        DialogUtil.dismissDialog(dialog);
                                    }
                                });
                    }

                    @Override
                    public void onRightBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowWifiDialog onRightBtnClick");
                        // 执行下载命令
                        downloadNewApp(appInfo);
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onBottomBtnClick(Dialog dialog, View view) {
                        LogUtil.d(TAG, "showAllowWifiDialog onBottomBtnClick");
                        DialogUtil.dismissDialog(dialog);
                    }
                }
        );

        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
        }
        dialog = DialogUtil.makeThreeIconBtnDialog(this, threeIconBtnBean);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 取消下载弹框
     * 提示: 取消下载、使用WiFi下载
     */
    private void showAllowCancelMobileDialog(final AppInfoResponse appInfo) {
        // Left button: reportUninstallStatus runs first, and only on success are
        // CancelSuccessEvent posted, the downloaded icon deleted and the local task cancelled. On
        // failure only a toast appears. This dialog is dismissed straight away rather than when
        // the request ends. Right button: saves 1, switches to WIFI and downloads.
        ThreeIconBtnBean threeIconBtnBean = new ThreeIconBtnBean(
                this,
                false,
                UiConstants.Color.RED,
                2,
                R.string.cancel_download,
                UiConstants.Color.GREEN,
                23,
                R.string.wifi_download,
                R.string.back,
                new ThreeIconBtnBean.OnClickListener() {
                    @Override
                    public void onLeftBtnClick(final Dialog dialog, View view) {
                        LogUtil.d(TAG, "左键 点击--");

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
                                    public void onError(Throwable throwable) {
                                        LogUtil.e(TAG, "reportUninstallStatus error ", throwable);
                                        showNetworkErrorToast();
                                    }

                                    @Override
                                    public void onNext(Integer watchAllowSwitch) {
                                        LogUtil.d(TAG, "reportUninstallStatus success = " + watchAllowSwitch);
                                        // The event is posted before the local cancel, so other
                                        // EventBus subscribers learn of the cancel even though
                                        // this screen then rewrites appInfo.
                                        EventBus.getDefault().post(new CancelSuccessEvent(appInfo.getPackageName()));
                                        // 删除下载的图标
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
                        appInfoNetServeProxy.updateUserDownType(appInfo.getPackageName(), 1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        LogUtil.e(TAG, "updateUserDownType error ", throwable);
                                        toastNetworkError();
                                        DialogUtil.dismissDialog(dialog);
                                    }

                                    @Override
                                    public void onNext(Object o) {

                                        appInfo.setNetWorkMode(CommonConstants.NetworkMode.WIFI);

                                        // 执行下载命令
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
                }
        );

        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
        }
        dialog = DialogUtil.makeThreeIconBtnDialog(this, threeIconBtnBean);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 具体取消下载的逻辑
     *
     * @param appInfo appInfo
     */
    private void cancelDownloadNewApp(AppInfoResponse appInfo) {

        // Broadcasts request action 3 with network mode 1. It then clears the local-task flag, so
        // showButtonStatus stops consulting localAction, and rolls back prepare states:
        // prepare-install becomes uninstalled and prepare-update becomes un-update. Any other
        // status is left unchanged before the redraw.
        downloadByPackageName(appInfo.getPackageName(), 1, 3, true);

        // 标记为不在本地下载任务中
        appInfo.setIsInLocalTask(0);

        // 取消下载 恢复到原有的界面
        if (appInfo.getUserAppStatus() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL) {
            appInfo.setUserAppStatus(CommonConstants.UserAppStatus.APP_UNINSTALL);

        } else if (appInfo.getUserAppStatus() == CommonConstants.UserAppStatus.APP_PREPARE_UPDATE) {
            appInfo.setUserAppStatus(CommonConstants.UserAppStatus.APP_UN_UPDATE);
        }

        showButtonStatus(appInfo);
    }

    /**
     * 取消下载wifi流量弹框
     */
    private void showAllowCancelWifiDialog(final AppInfoResponse appInfo) {
        // Same cancel path as showAllowCancelMobileDialog on the left. The right button instead
        // saves 2 and switches to MOBILE before downloading.
        ThreeIconBtnBean threeIconBtnBean = new ThreeIconBtnBean(
                this,
                false,
                UiConstants.Color.RED,
                2,
                R.string.cancel_download,
                UiConstants.Color.GREEN,
                22,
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
                                    public void onError(Throwable throwable) {
                                        LogUtil.e(TAG, "reportUninstallStatus error ", throwable);
                                        showNetworkErrorToast();
                                    }

                                    @Override
                                    public void onNext(Integer watchAllowSwitch) {
                                        LogUtil.d(TAG, "reportUninstallStatus success = " + watchAllowSwitch);
                                        EventBus.getDefault().post(new CancelSuccessEvent(appInfo.getPackageName()));
                                        // 删除下载的图标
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
                                    public void onError(Throwable throwable) {
                                        LogUtil.e(TAG, "updateUserDownType error ", throwable);
                                        toastNetworkError();
                                        DialogUtil.dismissDialog(dialog);
                                    }

                                    @Override
                                    public void onNext(Object o) {

                                        appInfo.setNetWorkMode(CommonConstants.NetworkMode.MOBILE);

                                        // 执行下载命令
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
                }
        );

        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
        }
        dialog = DialogUtil.makeThreeIconBtnDialog(this, threeIconBtnBean);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 点击下载按钮
     *
     * @param appInfo
     */
    public void downloadNewApp(AppInfoResponse appInfo) {

        // An unset mode of 0 becomes 1 and is stored on appInfo before the connectivity check, so
        // it stays even when the method returns early. Without any network, only a toast appears.
        // WiFi mode also needs WiFi connected, while MOBILE proceeds on any connection. Any other
        // mode value does nothing.
        int downloadNetworkMode = appInfo.getNetWorkMode();
        LogUtil.i(TAG, "downloadNewApp downloadNetworkMode:" + downloadNetworkMode);

        if (downloadNetworkMode == 0) {
            // 未设置时默认使用wifi下载
            downloadNetworkMode = 1;
            appInfo.setNetWorkMode(downloadNetworkMode);
        }

        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.have_no_network), Toast.LENGTH_LONG).show();
            return;
        }

        if (downloadNetworkMode == CommonConstants.NetworkMode.WIFI) {
            if (!NetworkUtils.isWifiConnected(this)) {
                Toast.makeText(this, getResources().getString(R.string.have_no_wifi), Toast.LENGTH_LONG).show();
            } else {
                downloadNewAppByNetwork(appInfo, downloadNetworkMode);
            }
        } else if (downloadNetworkMode == CommonConstants.NetworkMode.MOBILE) {
            downloadNewAppByNetwork(appInfo, downloadNetworkMode);
        }
    }

    // 点击暂停
    public void pauseNewDownloadApp(AppInfoResponse appInfo) {

        // 设置当前的状态为暂停
        appInfo.setLocalAction(CommonConstants.LocalAction.USER_PAUSE);
        // The pause button is drawn and USER_PAUSE stored before the request is even broadcast, so
        // the screen reflects the pause without waiting for a progress broadcast.
        AppStoreUtil.showPauseButton(btnAppAction);

        pauseDownloadNewApp(appInfo);
    }

    /**
     * 点击暂停
     *
     * @param appInfo appInfo
     */
    public void pauseDownloadNewApp(AppInfoResponse appInfo) {

        LogUtil.i(TAG, "pauseDownloadNewApp:" + appInfo);

        // An unset mode of 0 becomes 2 for this request only. appInfo keeps 0, unlike
        // downloadNewApp, which stores its default.
        int networkMode = appInfo.getNetWorkMode();
        if (networkMode == 0) {
            LogUtil.e(TAG, "networkMode is null !!!");
            networkMode = 2;
        }

        downloadByPackageName(appInfo.getPackageName(), networkMode, 2, true);
    }

    private void downloadByPackageName(String packageName, int networkMode, int requestAction, boolean allowNotPlugin) {

        // A single request is wrapped in a one-element list because download serializes a list.
        // Callers here use action 1 from downloadApp, 2 from pauseDownloadNewApp and 3 from
        // cancelDownloadNewApp.
        RequestDownload requestDownload = newRequestDownload(packageName, networkMode, requestAction, allowNotPlugin);
        List<RequestDownload> requestDownloadList = Arrays.asList(requestDownload);

        download(requestDownloadList);
    }

    private RequestDownload newRequestDownload(String packageName, int networkMode, int requestAction, boolean allowNotPlugin) {
        RequestDownload requestDownload = new RequestDownload();
        requestDownload.setPackageName(packageName);
        requestDownload.setAllowNotPlugin(allowNotPlugin);
        requestDownload.setNetworkMode(networkMode);
        requestDownload.setAction(requestAction);
        // The high-temperature flag is always false from this screen, and every caller here passes
        // allowNotPlugin as true.
        requestDownload.setAllowHighTempDownload(false);
        return requestDownload;
    }

    /**
     * 增加流量类型，下载/暂停/取消
     *
     * @param requestDownloadList
     */
    private void download(List<RequestDownload> requestDownloadList) {
        LogUtil.d(TAG, "download called with: " + "context = [" + this + "], requestDownloadList = [" + requestDownloadList + "]");
        // The list goes out as JSON in a REQUEST_DOWNLOAD broadcast, and nothing is returned here.
        // The outcome comes back later through the progress-change broadcast handled in
        // dealProgressChanged.
        String json = JSONUtil.toJSON(requestDownloadList);
        Intent intent = new Intent(CommonConstants.AppReceiver.REQUEST_DOWNLOAD);
        intent.putExtra(CommonConstants.AppReceiverExtra.DOWNLOAD_REQUEST, json);
        sendBroadcast(intent);
    }

    /**
     * 根据网络条件，下载新应用
     *
     * @param appInfo            appInfo
     * @param downloadNetworkMode downloadNetworkMode
     */
    public void downloadNewAppByNetwork(AppInfoResponse appInfo, int downloadNetworkMode) {

        // DOWNLOAD and the network mode are stored, and the downloading button drawn, before the
        // request goes out. Any mode other than MOBILE is recorded as WIFI.
        appInfo.setLocalAction(CommonConstants.LocalAction.DOWNLOAD);
        LogUtil.i(TAG, "downloadNewAppByNetwork:" + appInfo);

        // 设置下载使用的网络类型
        if (downloadNetworkMode == CommonConstants.NetworkMode.MOBILE) {
            appInfo.setNetWorkMode(CommonConstants.NetworkMode.MOBILE);
        } else {
            appInfo.setNetWorkMode(CommonConstants.NetworkMode.WIFI);
        }
        AppStoreUtil.showDownloadingButton(btnAppAction);
        downloadApp(appInfo, downloadNetworkMode);
    }

    /**
     * 下载单个应用
     *
     * @param appInfo            appInfo
     * @param downloadNetworkMode downloadNetworkMode
     */
    private void downloadApp(AppInfoResponse appInfo, int downloadNetworkMode) {

        String packageName = appInfo.getPackageName();
        downloadByPackageName(packageName, downloadNetworkMode, 1, true);
    }

    /**
     * 处理低等级应用
     */
    private void dealLowGrade() {
        LogUtil.i(TAG, "dealLowGrade");
        // Only reports the low-level behavior event and shows a one-button notice. Nothing is
        // installed, and the sure button merely dismisses the local dialog, not the dialog field.
        AppStoreUtil.dealBehaviorEvent(this,
                appInfo.getPackageName(),
                appInfo.getName(),
                StoreConstants.ButtonStatus.INSTALL,
                StoreConstants.Behavior.LOW_LEVEL_ERROR,
                appInfo.getClassifyId());

        // 显示提示框
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setOnClickListener(new OneButtonDialog.IDialogOnClickListener() {
            @Override
            public void onSureClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 处理卸载APP
     */
    private void dealUninstallApp() {

        // Asks for confirmation first. On sure, it sends the uninstall broadcast, adds the LOADING
        // bit so getButtonStatus reports a loading kind, and draws the uninstall loading button.
        // Completion arrives later as an UninstallSuccessEvent.
        BehaviorEvent.clickUnInstallButton(this, appInfo.getPackageName());
        DoubleIconBtnWithTitleBean doubleIconBtnWithTitleBean = new DoubleIconBtnWithTitleBean(
                this,
                false,
                getString(R.string.uninstall_app_tip),
                UiConstants.Color.GRAY,
                0,
                R.string.cancel,
                UiConstants.Color.GREEN,
                1,
                R.string.sure,
                new DoubleIconBtnWithTitleBean.OnClickListener() {
                    @Override
                    public void onLeftBtnClick(Dialog dialog, View view) {
                        // 取消
                        DialogUtil.dismissDialog(dialog);
                        BehaviorEvent.clickUnInstallButtonCancel(AppDetailActivity.this, appInfo.getPackageName());
                    }

                    @Override
                    public void onRightBtnClick(Dialog dialog, View view) {
                        // 发送卸载广播
                        sendUninstallAppReceiver();
                        appInfo.setUserAppStatus(appInfo.getUserAppStatus() | CommonConstants.UserAppStatus.LOADING);
                        AppStoreUtil.showUninstallLoadingButton(getApplicationContext(), btnAppAction);

                        DialogUtil.dismissDialog(dialog);
                        BehaviorEvent.clickUnInstallButtonSure(AppDetailActivity.this, appInfo.getPackageName());
                    }

                    @Override
                    public void onBottomBtnClick(Dialog dialog, View view) {
                        // BottomBtn用不到，此处为空。
                    }
                }
        );
        DialogUtil.showDialog(DialogUtil.makeDoubleIconBtnWithTitleDialog(
                this, doubleIconBtnWithTitleBean));
    }

    /**
     * 发送卸载应用的广播
     */
    private void sendUninstallAppReceiver() {

        // The uninstall request is a PushBean carrying the package, the prepare-uninstall status
        // and the app's control type, sent as JSON in an APP_STORE broadcast.
        PushBean pushBean = new PushBean();
        pushBean.setPackageName(appInfo.getPackageName());
        pushBean.setStatus(CommonConstants.UserAppStatus.APP_PREPARE_UNINSTALL);

        pushBean.setControlType(appInfo.getControlType());
        LogUtil.i(TAG, "control type is :" + appInfo.getControlType());

        Intent intent = new Intent(CommonConstants.AppReceiver.APP_STORE);
        intent.putExtra(CommonConstants.AppReceiverExtra.CONTENT, JSONUtil.toJSON(pushBean));
        sendBroadcast(intent);

    }

    /**
     * EventBus delivers this on the main thread, so views can be touched directly. Events for
     * other packages are ignored, and a match closes the screen after the success toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uninstallSuccess(UninstallSuccessEvent uninstallSuccessEvent) {
        if (uninstallSuccessEvent.getPackageName().equals(appInfo.getPackageName())) {
            AppStoreUtil.showToast(this, R.string.uninstall_success);
            // 卸载完成，后续操作
            finish();
        }
    }


    /**
     * 根据不同下载状态的按钮，展示相应的提示信息
     *
     * @param buttonFlag 按钮标志
     */
    private void showToastAccordDownType(int buttonFlag) {

        // 内部处理空间不足逻辑
        if (!SpaceUtils.storageSpaceEnough(appInfo.getPackageName(), appInfo.getSize())) {
            SpaceUtils.startSpaceApp(this);
            return;

            // 安装授权类型
        } else {
            if (CommonConstants.SwitchNumber.IS_IN_LOCAL_TASK == appInfo.getIsInLocalTask()) {
                checkDownloadApp(appInfo);
            } else {
                if (buttonFlag == StoreConstants.ButtonStatus.PREPARE_INSTALL) {

                    if (appInfo.getDownType() == 2) {
                        AppStoreUtil.showToast(this, R.string.app_charge_install);
                    } else {
                        AppStoreUtil.showToast(this, R.string.app_charge_wifi_install);
                    }

                } else if (buttonFlag == StoreConstants.ButtonStatus.PREPARE_UPDATE) {

                    if (appInfo.getDownType() == 2) {
                        AppStoreUtil.showToast(this, R.string.app_charge_update);
                    } else {
                        AppStoreUtil.showToast(this, R.string.app_charge_wifi_update);
                    }
                }
            }
        }
    }


    /**
     * 根据按钮的不同状态，更新应用状态
     *
     * @param buttonFlag buttonFlag
     */
    private void dealAppAccordToStatus(int buttonFlag) {
        // 检测空间是否充足
        if (!SpaceUtils.storageSpaceEnough(appInfo.getPackageName(), appInfo.getSize())) {
            // 空间不足，上报大数据并打开空间清理
            AppStoreUtil.dealBehaviorEvent(this,
                    appInfo.getPackageName(),
                    appInfo.getName(),
                    buttonFlag,
                    StoreConstants.Behavior.SPACE_NOT_ENOUGH,
                    appInfo.getClassifyId());

            SpaceUtils.startSpaceApp(this);
            return;
        }

        // 检测网络是否连接
        if (!NetworkUtils.isConnected(this)) {
            // 无网络，弹出提示信息
            AppStoreUtil.showToast(this, R.string.network_error);
            AppStoreUtil.dealBehaviorEvent(this,
                    appInfo.getPackageName(),
                    appInfo.getName(),
                    buttonFlag,
                    StoreConstants.Behavior.NET_UNUSABLE,
                    appInfo.getClassifyId());
            return;
        }

        //判断当前系统固件版本号
        if (buttonFlag == StoreConstants.ButtonStatus.UPDATE) {
            // Both the system version and the app's firmware string are turned into version codes.
            // When the device code is lower, a toast names the required firmware and nothing is
            // requested.
            int curVersionCode = PropertiesUtil.getSystemVersionCode(PropertiesUtil.getSystemVersion());
            int fireVersion = PropertiesUtil.getSystemVersionCode(appInfo.getFirmware());
            LogUtil.d(TAG, "curVersionCode =" + curVersionCode + ",fireVersion = " + fireVersion);
            if (curVersionCode < fireVersion){
                String info = String.format(getString(R.string.need_update_ota), appInfo.getFirmware());
                AppStoreUtil.showToast(this, info);
                return;
            }
        }

        // 根据状态设置应用的状态，修改按钮loading
        appInfo.setUserAppStatus(appInfo.getUserAppStatus() | CommonConstants.UserAppStatus.LOADING);
        AppStoreUtil.showLoadingButton(this, btnAppAction);
        // The values 5 and 6 only choose the switch case. INSTALL requests prepare-install with
        // the INSTALL action, and any other kind reaching here (UPDATE) requests prepare-update.
        // The fail callbacks below clear the LOADING bit again.
        int localStatus;

        if (buttonFlag == StoreConstants.ButtonStatus.INSTALL) {
            // 进行安装操作
            localStatus = 5;
        } else {
            // 进行升级操作
            localStatus = 6;
        }
        switch (localStatus) {
            case 5:
                // 直接授权安装
                presenter.updateUserAppStatus(appInfo, CommonConstants.UserAppStatus.APP_PREPARE_INSTALL, CommonConstants.Action.INSTALL);
                break;

            case 6:
                presenter.updateUserAppStatus(appInfo, CommonConstants.UserAppStatus.APP_PREPARE_UPDATE, CommonConstants.Action.UPDATE);
                break;

            default:
                break;
        }
    }

    @Override
    public void loadPreviewUrlSuccess(AppImgResponse appImgResponse) {
        tvAuthor.setText(appImgResponse.getDeveloper());

        // The cast expects getImgUrls to return an ArrayList and throws ClassCastException
        // otherwise. Setting the field is what unlocks onItemClick for previews.
        previewImageUrls = (ArrayList<String>) appImgResponse.getImgUrls();
        adapter.refreshList(previewImageUrls);
        showNormal();
    }

    @Override
    public void loadPreviewUrlFail() {
        showNetworkError();
    }


    @Override
    public void showPrepareInstallButton() {
        // The status is stored without the LOADING bit, so the next getButtonStatus sees
        // prepare-install rather than a loading kind.
        AppStoreUtil.showPrepareInstallButton(btnAppAction);
        appInfo.setUserAppStatus(CommonConstants.UserAppStatus.APP_PREPARE_INSTALL);
    }

    @Override
    public void showPrepareUpdateButton() {
        AppStoreUtil.showPrepareUpdateButton(btnAppAction);
        appInfo.setUserAppStatus(CommonConstants.UserAppStatus.APP_PREPARE_UPDATE);
    }

    @Override
    public void showDownloadingButton() {
        AppStoreUtil.showDownloadingButton(btnAppAction);
    }

    @Override
    public void showSubscribeWiFiButton() {
        AppStoreUtil.showSubscribeWiFiButton(btnAppAction);
    }

    @Override
    public void showPauseButton() {
        AppStoreUtil.showPauseButton(btnAppAction);
    }

    @Override
    public void showIsInstallButton() {
        AppStoreUtil.showIsInstallButton(btnAppAction);
    }

    @Override
    public void showIsWaitDownloadButton() {
        AppStoreUtil.showIsWaitDownloadButton(btnAppAction);
    }

    @Override
    public void updateUserAppStatusFail(Throwable throwable) {
        // The message may be null and is guarded. For the first code, the authorize toast shows
        // and the presenter is asked to update the button, and this branch does not clear LOADING
        // itself. For the second code, and for any other error, a toast shows, the LOADING bit is
        // cleared and the button redrawn from the base status.
        String message = throwable == null ? null : throwable.getMessage();
        if (message != null && message.contains("001017")) {
            // 显示授权安装的提示信息
            AppStoreUtil.showToast(this, R.string.app_authorize_install);
            presenter.updateButtonStatus(CommonConstants.NetworkMode.WIFI);
        } else if (message != null && message.contains("000043")){
            String info = String.format(getString(R.string.need_update_ota), appInfo.getFirmware());
            AppStoreUtil.showToast(this, info);
            appInfo.setUserAppStatus(appInfo.getUserAppStatus() & ~CommonConstants.UserAppStatus.LOADING);
            showButtonStatus(appInfo);
        } else {
            AppStoreUtil.showToast(this, R.string.network_error);
            appInfo.setUserAppStatus(appInfo.getUserAppStatus() & ~CommonConstants.UserAppStatus.LOADING);
            showButtonStatus(appInfo);
        }
    }

    /**
     * 更新应用状态失败时，提示固件相关信息并恢复按钮状态
     */
    @Override
    public void updateAppStatusFail(String message) {

        String realFirmware = AppStoreUtil.getDeviceSoftwareVersion();
        String prefix;
        // The two firmware strings are compared with String.compareTo. When the device version
        // sorts after the app's firmware, the prefix is empty. Otherwise the firmware label is put
        // before the message in the update_firmware format.
        if(realFirmware.compareTo(appInfo.getFirmware()) > 0){
            prefix = "";
        } else {
            prefix = getString(R.string.string_firmware);
        }

        String info = String.format(getString(R.string.update_firmware), prefix, message);
        AppStoreUtil.showToast(this, info);
        appInfo.setUserAppStatus(appInfo.getUserAppStatus() & ~CommonConstants.UserAppStatus.LOADING);

        showButtonStatus(appInfo);
    }

    /**
     * 手表不允许授权时，恢复安装或更新按钮
     */
    @Override
    public void notAllowAuthorize() {
        // After the toast, the LOADING bit is cleared so getButtonStatus returns the base kind.
        // INSTALL and UPDATE each report a parent-forbid event and redraw their button. Any other
        // kind is not redrawn here.
        LogUtil.d(TAG,"watch allow switch close!");

        AppStoreUtil.showToast(this, R.string.app_installed_info);

        // 将状态设置为初始状态，代表更新和安装不成功
        appInfo.setUserAppStatus(appInfo.getUserAppStatus() & ~CommonConstants.UserAppStatus.LOADING);

        int buttonFlag = AppStoreUtil.getButtonStatus(appInfo.getUserAppStatus());

        // 显示安装还是更新
        if (StoreConstants.ButtonStatus.INSTALL == buttonFlag) {
            // 上报大数据
            AppStoreUtil.dealBehaviorEvent(this,
                    appInfo.getPackageName(),
                    appInfo.getName(),
                    StoreConstants.ButtonStatus.INSTALL,
                    StoreConstants.Behavior.PARENT_FORBID,
                    appInfo.getClassifyId());

            AppStoreUtil.showInstallButton(btnAppAction, isLowLevel);

        } else if (StoreConstants.ButtonStatus.UPDATE == buttonFlag) {
            AppStoreUtil.dealBehaviorEvent(this,
                    appInfo.getPackageName(),
                    appInfo.getName(),
                    StoreConstants.ButtonStatus.UPDATE,
                    StoreConstants.Behavior.PARENT_FORBID,
                    appInfo.getClassifyId());

            AppStoreUtil.showUpdateButton(btnAppAction);
        }
    }

    @Override
    public void returnToTheState() {
        // 将状态设置为初始状态，代表更新和安装不成功
        appInfo.setUserAppStatus(appInfo.getUserAppStatus() & ~CommonConstants.UserAppStatus.LOADING);

        int buttonFlag = AppStoreUtil.getButtonStatus(appInfo.getUserAppStatus());

        // 显示安装还是更新
        if (StoreConstants.ButtonStatus.INSTALL == buttonFlag) {
            // 上报大数据
            AppStoreUtil.dealBehaviorEvent(this,
                    appInfo.getPackageName(),
                    appInfo.getName(),
                    StoreConstants.ButtonStatus.INSTALL,
                    StoreConstants.Behavior.PARENT_FORBID,
                    appInfo.getClassifyId());

            AppStoreUtil.showInstallButton(btnAppAction, isLowLevel);

        } else if (StoreConstants.ButtonStatus.UPDATE == buttonFlag) {
            AppStoreUtil.dealBehaviorEvent(this,
                    appInfo.getPackageName(),
                    appInfo.getName(),
                    StoreConstants.ButtonStatus.UPDATE,
                    StoreConstants.Behavior.PARENT_FORBID,
                    appInfo.getClassifyId());

            AppStoreUtil.showUpdateButton(btnAppAction);
        }
    }


    @Override
    public void onItemClick(View view, int position) {

        // 等待加载成功再点击预览图片进去
        if (previewImageUrls == null) {
            LogUtil.d(TAG, "preview image not load finish!");
            return;
        }

        if (AppStoreUtil.checkFastClick(lastTime)) {
            return;
        }
        lastTime = System.currentTimeMillis();
        LogUtil.d(TAG, "click preview position = " + position);
        Intent previewIntent = new Intent(this, LookPictureActivity.class);
        previewIntent.putExtra("curPage", position);
        previewIntent.putExtra("appImgList", previewImageUrls);

        startActivity(previewIntent);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void updateAppStatusLowLevel() {
        LogUtil.i(TAG, "updateAppStatusLowLevel");
        // The only place the flag becomes true. The redraw switches an INSTALL button to its
        // low-level variant, since the first draw in initView ran with the flag still false.
        isLowLevel = true;
        showButtonStatus(appInfo);
    }


    /**
     * 按钮滚动时的隐藏和显示
     */
    private static class AutoHideListener implements ObservableScrollView.IOnTouchStateChange {
        /**
         * State codes for the button. SHOW is the starting state, and doOnScroll returns early
         * while HIDE holds.
         */
        private static final int SHOW = 1;
        private static final int HIDE = 0;
        /**
         * Milliseconds of quiet after scrolling stops before the button slides back in.
         */
        private static final int DEFAULT_IDLE_TIME = 1000;
        private final WeakReference<Activity> activityReference;
        private final WeakReference<View> viewReference;
        private final Animation hideAnim;
        private final Animation showAnim;
        private final int showDuration;
        /**
         * Set to HIDE on the UI thread when the hide animation starts. It returns to SHOW on the
         * idle thread only after showDuration has passed, so doOnIdle keeps working while the
         * button is still on its way back.
         */
        private int state = SHOW;
        private boolean onScrollChange;
        /**
         * Non-null while a show countdown is running. A further idle event only resets idleTime to
         * DEFAULT_IDLE_TIME instead of starting a second thread. The thread clears this field
         * itself when it finishes.
         */
        private Thread idleThread;
        private int idleTime;

        AutoHideListener(Activity activity, View view, Animation hideAnim,
                         Animation showAnim, int showDuration) {
            this.activityReference = new WeakReference<>(activity);
            this.viewReference = new WeakReference<>(view);
            this.hideAnim = hideAnim;
            this.showAnim = showAnim;
            this.showDuration = showDuration;
        }

        /**
         * 滚动时隐藏按钮
         *
         * @param activity 待控制的activity
         * @param viBottom 待隐藏的按钮
         */
        private void doOnScroll(final Activity activity, final View viBottom) {
            if (state == HIDE) {
                return;
            }
            // A short-lived thread re-checks onScrollChange and posts the hide to the UI thread.
            // If scrolling has already stopped by then, nothing happens. Hiding also makes the
            // button unclickable while it slides away.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (onScrollChange) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                state = HIDE;
                                LogUtil.d(TAG, "runningState start hide");
                                viBottom.setClickable(false);
                                viBottom.startAnimation(hideAnim);
                            }
                        });
                    }
                }
            };
            thread.start();
        }

        /**
         * 滚动停止时显示按钮，采用线程控制主动睡眠1000ms，后唤醒
         *
         * @param activity 待控制的activity
         * @param viBottom 待显示的按钮
         */
        private void doOnIdle(final Activity activity, final View viBottom) {
            onScrollChange = false;
            if (state == SHOW) {
                return;
            }
            // The countdown runs in 100 ms steps: from 1000, about ten sleeps, roughly one second.
            // Another idle event during that time resets the count to 1000, so the full wait
            // starts over from the latest stop.
            if (idleThread != null) {
                synchronized (this) {
                    idleTime = DEFAULT_IDLE_TIME;
                }
            } else {
                idleTime = DEFAULT_IDLE_TIME;
                idleThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        synchronized (this) {
                            while (idleTime > 0) {
                                idleTime = idleTime - 100;
                                SystemClock.sleep(100);
                            }
                        }
                        // After the wait, the button becomes clickable again and the show
                        // animation is posted. The thread then sleeps showDuration (250 ms from
                        // setViewAutoHide) before setting SHOW and releasing idleThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viBottom.setClickable(true);
                                viBottom.startAnimation(showAnim);
                                LogUtil.d(TAG, "runningState start show button");
                            }
                        });
                        SystemClock.sleep(showDuration);
                        state = SHOW;
                        idleThread = null;
                    }
                };
                idleThread.start();
            }
        }

        @Override
        public void setViewAnimation(boolean isScroll) {
            // Weak references keep this listener from holding the activity alive. Once either the
            // activity or the button has been collected, touch events are ignored.
            final Activity activity = activityReference.get();
            final View viBottom = viewReference.get();
            if (activity == null || viBottom == null) {
                return;
            }

            if (isScroll) {
                onScrollChange = true;
                doOnScroll(activity, viBottom);
            } else {
                onScrollChange = false;
                doOnIdle(activity, viBottom);
            }
        }
    }

    public void clickScoreBig(View view) {
        // A tap within 1800 ms of the previous tap is dropped and also restarts the window. For
        // example, taps at 0, 1000 and 2500 ms keep only the first one: 2500 is only 1500 ms after
        // 1000. A tap at 4400 ms is accepted.
        if (SystemDateUtil.getCurrentTimeInMillis() - lastClick < 1800L) {
            lastClick = SystemDateUtil.getCurrentTimeInMillis();
            return;
        }
        lastClick = SystemDateUtil.getCurrentTimeInMillis();
        if (view.getId() == R.id.iv_big_score1) {
            // Each star sends its rating to the presenter and lights that many big stars. Star 1
            // does this in the other order; both steps happen synchronously.
            presenter.dealClickScore(appInfo, 1);
            refreshCommonScore(1);
        } else if (view.getId() == R.id.iv_big_score2) {
            refreshCommonScore(2);
            presenter.dealClickScore(appInfo, 2);

        } else if (view.getId() == R.id.iv_big_score3) {
            refreshCommonScore(3);
            presenter.dealClickScore(appInfo, 3);

        } else if (view.getId() == R.id.iv_big_score4) {
            refreshCommonScore(4);
            presenter.dealClickScore(appInfo, 4);

        } else if (view.getId() == R.id.iv_big_score5) {
            refreshCommonScore(5);
            presenter.dealClickScore(appInfo, 5);
        }
    }

    private void refreshCommonScore(int number){
        // Selects stars 1 through number and clears the rest. A number outside 1 to 5 matches no
        // case and leaves the stars unchanged.
        switch (number){
            case 1:
                ivBigScore1.setSelected(true);
                ivBigScore2.setSelected(false);
                ivBigScore3.setSelected(false);
                ivBigScore4.setSelected(false);
                ivBigScore5.setSelected(false);
                break;
            case 2:
                ivBigScore1.setSelected(true);
                ivBigScore2.setSelected(true);
                ivBigScore3.setSelected(false);
                ivBigScore4.setSelected(false);
                ivBigScore5.setSelected(false);
                break;
            case 3:
                ivBigScore1.setSelected(true);
                ivBigScore2.setSelected(true);
                ivBigScore3.setSelected(true);
                ivBigScore4.setSelected(false);
                ivBigScore5.setSelected(false);
                break;
            case 4:
                ivBigScore1.setSelected(true);
                ivBigScore2.setSelected(true);
                ivBigScore3.setSelected(true);
                ivBigScore4.setSelected(true);
                ivBigScore5.setSelected(false);
                break;
            case 5:
                ivBigScore1.setSelected(true);
                ivBigScore2.setSelected(true);
                ivBigScore3.setSelected(true);
                ivBigScore4.setSelected(true);
                ivBigScore5.setSelected(true);
                break;
        }
    }

    private void refreshScoreView(float number){
        // Maps the average to half-star steps. A value in (k-0.5, k] selects k stars. A value in
        // (k, k+0.5] selects k stars and gives star k+1 the half-star image. For example, 3.2
        // shows three stars and a half fourth, 3.7 shows four, and above 4.5 all five are
        // selected. The half image is never reset, and initView is the only caller.
        if (number == 0){
            ivSmallScore1.setSelected(false);
            ivSmallScore2.setSelected(false);
            ivSmallScore3.setSelected(false);
            ivSmallScore4.setSelected(false);
            ivSmallScore5.setSelected(false);
        } else if (number > 0 && number <= 0.5){
            ivSmallScore1.setSelected(false);
            ivSmallScore2.setSelected(false);
            ivSmallScore3.setSelected(false);
            ivSmallScore4.setSelected(false);
            ivSmallScore5.setSelected(false);
            ivSmallScore1.setImageResource(R.drawable.ic_star_half_small);
        } else if (number > 0.5 && number <= 1){
            ivSmallScore1.setSelected(true);
            ivSmallScore2.setSelected(false);
            ivSmallScore3.setSelected(false);
            ivSmallScore4.setSelected(false);
            ivSmallScore5.setSelected(false);
        } else if (number > 1 && number <= 1.5){
            ivSmallScore1.setSelected(true);
            ivSmallScore2.setSelected(false);
            ivSmallScore3.setSelected(false);
            ivSmallScore4.setSelected(false);
            ivSmallScore5.setSelected(false);
            ivSmallScore2.setImageResource(R.drawable.ic_star_half_small);
        } else if (number > 1.5 && number <= 2){
            ivSmallScore1.setSelected(true);
            ivSmallScore2.setSelected(true);
            ivSmallScore3.setSelected(false);
            ivSmallScore4.setSelected(false);
            ivSmallScore5.setSelected(false);
        } else if (number > 2 && number <= 2.5){
            ivSmallScore1.setSelected(true);
            ivSmallScore2.setSelected(true);
            ivSmallScore3.setSelected(false);
            ivSmallScore4.setSelected(false);
            ivSmallScore5.setSelected(false);
            ivSmallScore3.setImageResource(R.drawable.ic_star_half_small);
        } else if (number > 2.5 && number <= 3){
            ivSmallScore1.setSelected(true);
            ivSmallScore2.setSelected(true);
            ivSmallScore3.setSelected(true);
            ivSmallScore4.setSelected(false);
            ivSmallScore5.setSelected(false);
        } else if (number > 3 && number <= 3.5){
            ivSmallScore1.setSelected(true);
            ivSmallScore2.setSelected(true);
            ivSmallScore3.setSelected(true);
            ivSmallScore4.setSelected(false);
            ivSmallScore5.setSelected(false);
            ivSmallScore4.setImageResource(R.drawable.ic_star_half_small);
        } else if (number > 3.5 && number <= 4){
            ivSmallScore1.setSelected(true);
            ivSmallScore2.setSelected(true);
            ivSmallScore3.setSelected(true);
            ivSmallScore4.setSelected(true);
            ivSmallScore5.setSelected(false);
        } else if (number > 4 && number <= 4.5){
            ivSmallScore1.setSelected(true);
            ivSmallScore2.setSelected(true);
            ivSmallScore3.setSelected(true);
            ivSmallScore4.setSelected(true);
            ivSmallScore5.setSelected(false);
            ivSmallScore5.setImageResource(R.drawable.ic_star_half_small);
        } else if (number > 4.5){
            ivSmallScore1.setSelected(true);
            ivSmallScore2.setSelected(true);
            ivSmallScore3.setSelected(true);
            ivSmallScore4.setSelected(true);
            ivSmallScore5.setSelected(true);
        }
    }

    /**
     * Inner, non-static class, so it can call the activity's dealProgressChanged directly. A
     * receiver registered with registerReceiver and no handler runs onReceive on the main thread,
     * so the button can be redrawn here.
     */
    class AppDownloadStatusChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d(TAG, "StartAppReceiver:action:" + action);
            // Intents with an empty action are ignored, and only the progress-change action is
            // handled.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // 更新进度
            if (CommonConstants.AppDownloadChange.PROGRESS_CHANGE_ACTION.equals(action)) {
                dealProgressChanged(intent);
            }
        }
    }
}
