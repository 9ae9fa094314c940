/*
 * Runs the store's home screen as an MVP view: the presenter loads a cached app list at creation
 * and remote pages later, and reports back through loadAppListSuccess, showNetError or
 * loadMoreError, which switch between a loading panel, a lazily inflated error stub and a
 * RecyclerView fed by MainAdapter. Shared fields tie the flow together: lastTime throttles item
 * and header clicks, packageNameList is created on first window focus and blocks item clicks until
 * then, and needScrollToZero is set on a category change and cleared by the next successful load.
 * EventBus is registered on window focus and unregistered in onDestroy, and its subscribers patch
 * the status of matching rows in the adapter's dataList in place.
 */
package com.brirevan.watchappstore.module.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.brirevan.common.CommonConstants;
import com.brirevan.funlist.util.FuncUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.adapter.MainAdapter;
import com.brirevan.watchappstore.adapter.bean.IAdapterItem;
import com.brirevan.watchappstore.adapter.bean.ItemEmpty;
import com.brirevan.watchappstore.bigdata.BehaviorEvent;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.interfaces.IClickAppListener;
import com.brirevan.watchappstore.interfaces.ILoadMoreListener;
import com.brirevan.watchappstore.module.callback.IMainView;
import com.brirevan.watchappstore.module.event.AddSuccessEvent;
import com.brirevan.watchappstore.module.event.AuthorSuccessEvent;
import com.brirevan.watchappstore.module.event.CancelSuccessEvent;
import com.brirevan.watchappstore.module.event.ChangeSuccessEvent;
import com.brirevan.watchappstore.module.event.UninstallSuccessEvent;
import com.brirevan.watchappstore.module.presenter.MainPresenter;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;
import com.brirevan.watchappstore.util.AppStoreUtil;
import com.brirevan.watchappstore.view.LoadMoreScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Activity
 */
public class MainActivity extends MvpActivity<IMainView, MainPresenter> implements ILoadMoreListener, IClickAppListener,
        IMainView {
    private static final String TAG = StoreConstants.TAG + "MainActivity";

    /**
     * Extra key under which the tapped AppInfoResponse is passed to AppDetailActivity.
     */
    public static final String START_DETAIL_APP_INFO = "appInfoResponse";

    /**
     * Extra keys read from ClassifyActivity's result intent in startClassifyActivityResult.
     */
    public static final String START_CLASSIFY_ID_RESULT = "classifyIdResult";

    public static final String START_CLASSIFY_NAME_RESULT = "classifyNameResult";

    /**
     * Request codes; onActivityResult acts only on START_CLASSIFY_CODE, so a result under
     * START_DETAIL_CODE falls to the default branch.
     */
    private static final int START_DETAIL_CODE = 1;

    private static final int START_CLASSIFY_CODE = 2;


    /**
     * Time of the last accepted click, passed to AppStoreUtil.checkFastClick; item taps and header
     * taps share it, so one can throttle the other.
     */
    private long lastTime;

    /**
     * Makes the delayed setup in onWindowFocusChanged run once, although focus can be gained many
     * times.
     */
    private boolean hasDelayInit;

    /**
     * Set by the stub's inflate listener so showNetError inflates the stub only once; a ViewStub
     * cannot be inflated a second time.
     */
    private boolean isInflated;

    /**
     * Set when the category changes and consumed by the next loadAppListSuccess, so the new list
     * starts at the top instead of the old scroll offset.
     */
    private boolean needScrollToZero;

    /**
     * Null until the first loadAppListSuccess, which is why most callbacks check it before
     * touching the list.
     */
    private MainAdapter mainAdapter;

    private RecyclerView rvContent;

    private LinearLayout llLoading;

    private ViewStub viewStubNetError;

    private ImageView ivHeaderIcon;

    private TextView tvTitle;

    private View viewNetError;

    /**
     * Package names opened in detail during this session; it stays null until first window focus
     * and doubles as the "delayed init done" gate in onClickApp.
     */
    private List<String> packageNameList;

    /**
     * Two top bars, both opening the category screen; each gets its own LoadMoreScrollListener in
     * loadAppListSuccess.
     */
    private RelativeLayout rlTopBar;

    private RelativeLayout rlTopBarClassify;

    /**
     * 方法描述: Activity生命周期方法，在activity创建时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "come into on create");
        LogUtil.i(TAG, "loading  time " + System.currentTimeMillis());
        // Cache setup runs before the layout is set and the first data request is made.
        presenter.initCache();
        setContentView(R.layout.activity_main);
        // Views are looked up before initData so that the fields are set before the presenter can
        // report results through loadAppListSuccess or showNetError.
        initView();
        initData();
    }

    /**
     * 方法描述: 创建presenter
     *
     * @return MainPresenter
     */
    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    /**
     * 方法描述: Activity生命周期-销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onWindowFocusChanged.
        EventBus.getDefault().unregister(this);
        if (packageNameList != null) {
            packageNameList.clear();
        }
        if (mainAdapter != null) {
            // Reports the adapter's look count once, when the screen is destroyed.
            BehaviorEvent.lookNum(this, mainAdapter.getLookNum());
        }
    }

    /**
     * 方法描述: 初始化页面控件
     */
    private void initView() {
        rvContent = (RecyclerView)findViewById(R.id.recycle_view);
        llLoading = (LinearLayout)findViewById(R.id.ll_progress_loading);

        viewStubNetError = (ViewStub)findViewById(R.id.view_stub_net_error);
        rlTopBar = (RelativeLayout)findViewById(R.id.rl_watch_store_bar);
        rlTopBarClassify = (RelativeLayout)findViewById(R.id.rl_watch_store_bar_classify);
        tvTitle = (TextView)findViewById(R.id.tv_setting_item_title);
        ivHeaderIcon = (ImageView)findViewById(R.id.iv_setting_item_title);


        // Only records that inflation happened; the retry click handler is attached in
        // showNetError.
        viewStubNetError.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isInflated = true;
            }
        });

        // Both bars route to onClickHead, so the throttle and the classify-support check apply to
        // either one.
        rlTopBarClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHead();
            }
        });

        rlTopBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHead();
            }
        });
    }

    /**
     * 方法描述: 初始化数据
     */
    private void initData() {
        // The first content comes from the presenter's cache; remote loads are started later by
        // retry, load-more or a category change.
        presenter.loadCacheAppList();
    }

    /**
     * 方法描述: 展示网络异常页面
     */
    @Override
    public void showNetError() {
        if (!isInflated) {
            // Inflates and wires the retry handler only the first time; later calls reuse the
            // existing view.
            viewNetError = viewStubNetError.inflate();
            viewNetError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i(TAG, "presenter isLoading");
                    // Retry is ignored while a request is already running; otherwise the loading
                    // panel is shown and a fetch is made with true, unlike the load-more and
                    // category paths, which pass false.
                    if (!presenter.isLoading()) {
                        showLoadingView();
                        presenter.getRemoteAppInfo(true);
                    }
                }
            });
        }
        // The top bar is hidden so the error view stands alone.
        rlTopBar.setVisibility(View.GONE);
        // 第一次请求网络超时,显示
        if (mainAdapter == null) {
            LogUtil.i(TAG, "the network  is null");
            llLoading.setVisibility(View.GONE);
            viewStubNetError.setVisibility(View.VISIBLE);
        } else {
            llLoading.setVisibility(View.GONE);
            // With a list already shown, the list is hidden too, a failure toast appears and the
            // adapter footer goes to its error state.
            rvContent.setVisibility(View.GONE);
            viewStubNetError.setVisibility(View.VISIBLE);

            AppStoreUtil.showToast(this, getString(R.string.load_fail));
            mainAdapter.setErrorStatus();
        }
    }

    /**
     * 方法描述: 加载更多接口
     */
    @Override
    public void loadMoreData(boolean clickItemLoad) {
        // 正在加载 return
        if (presenter.isLoading()) {
            LogUtil.d(TAG, "waiting loading!");
            return;
        }

        // With more pages, the behavior event is logged and the next page is fetched; otherwise
        // the footer is switched to its last-page state.
        if (presenter.haveMoreApp()) {
            loadBehaviorEvent(clickItemLoad);
            presenter.getRemoteAppInfo(false);
        } else {
            mainAdapter.setLastedStatus();
        }
    }


    /**
     * A load started by tapping the footer item logs reloadContinue, while one started by
     * scrolling logs refreshMore.
     */
    private void loadBehaviorEvent(boolean isClickItemLoad) {
        if (isClickItemLoad) {
            BehaviorEvent.reloadContinue(this);
        } else {
            BehaviorEvent.refreshMore(this);
        }
    }

    /**
     * 方法描述: 常规点击item子项事件
     */
    @Override
    public void onClickApp(AppInfoResponse app, int position) {
        // The throttle is checked first, but lastTime is updated only after every guard passes, so
        // rejected taps do not extend the window.
        if (AppStoreUtil.checkFastClick(lastTime)) {
            return;
        }
        // 延迟初始化完成前禁止点击
        if (packageNameList == null) {
            return;
        }
        // 数据失败占位布局不能处理点击事件
        if (app.getIsCache() == -1) {
            return;
        }

        LogUtil.i(TAG, "onClickApp :" + app);

        lastTime = System.currentTimeMillis();
        // The current category id is stamped on the app before it goes to the detail screen and
        // the behavior event.
        app.setClassifyId(presenter.getClassifyId());
        startDetailActivity(app);
    }

    /**
     * 方法描述: 长按item子项事件
     */
    @Override
    public void onLongClickApp(AppInfoResponse app, int position) {

    }

    /**
     * 方法描述: 点击头部事件
     */
    public void onClickHead() {
        if (AppStoreUtil.checkFastClick(lastTime)) {
            return;
        }
        // lastTime is set before the support check, so a tap still throttles the next one even
        // when categories are unsupported.
        lastTime = System.currentTimeMillis();
        if (!FuncUtil.supportClassify()) {
            return;
        }
        startClassifyActivity();
    }

    /**
     * 方法描述: 跳转到应用详情Activity
     *
     * @param appInfo: 应用信息
     */
    private void startDetailActivity(AppInfoResponse appInfo) {
        // isFirst is 1 only the first time a package is opened this session: opening A, then B,
        // then A gives 1, 1, 0, since the list only grows.
        int isFirst = 0;
        if (!packageNameList.contains(appInfo.getPackageName())) {
            isFirst = 1;
            packageNameList.add(appInfo.getPackageName());
        }
        BehaviorEvent.checkAppInfo(this, appInfo.getPackageName(), appInfo.getName(), appInfo.getUserAppStatus(),
                getPresenter().getClassifyId(), isFirst);
        Intent intent = new Intent(this, AppDetailActivity.class);
        // In the UNINSTALL category the status passed to detail is overwritten with
        // APP_NOT_UNINSTALL.
        if (presenter.getClassifyId() == StoreConstants.CLASSIFY.UNINSTALL) {
            appInfo.setUserAppStatus(CommonConstants.UserAppStatus.APP_NOT_UNINSTALL);
        }

        // If the provider holds a local download task for this package, its network mode, action
        // and progress are copied onto the app, and it is flagged as being in a local task.
        AppInfoResponse downloadAppInfo = getDownloadApp(appInfo.getPackageName());
        if (downloadAppInfo != null) {
            appInfo.setIsInLocalTask(CommonConstants.SwitchNumber.IS_IN_LOCAL_TASK);
            appInfo.setNetWorkMode(downloadAppInfo.getNetWorkMode());
            appInfo.setLocalAction(downloadAppInfo.getLocalAction());
            appInfo.setProgress(downloadAppInfo.getProgress());
        }

        intent.putExtra(START_DETAIL_APP_INFO, appInfo);
        startActivityForResult(intent, START_DETAIL_CODE);
    }

    /**
     * 方法描述: 从下载状态库中查询应用的本地下载任务
     */
    public AppInfoResponse getDownloadApp(String packageName) {
        // Queries the update provider by package name and reads only the first row; columns that
        // are absent keep the defaults localAction 1, progress 0, netWorkMode 1 and icon null. It
        // returns null when the cursor is null or empty, and the cursor is closed in finally even
        // if reading throws.
        ContentResolver resolver = getContentResolver();
        Uri downloadUri = Uri.parse(CommonConstants.AppUpdateProvider.PROVIDER_CONTENT);
        Cursor c = null;
        AppInfoResponse appInfoResponse = null;
        try {
            c = resolver.query(downloadUri, null, "packageName = ?", new String[]{packageName}, null);
            if (c != null && c.moveToFirst()) {
                int localAction = 1;
                int columnIndex = c.getColumnIndex(CommonConstants.AppUpdateProvider.COLUMN_LOCAL_ACTION);
                if (columnIndex != -1) {
                    localAction = c.getInt(columnIndex);
                }
                int progress = 0;
                columnIndex = c.getColumnIndex(CommonConstants.AppUpdateProvider.COLUMN_PROGRESS);
                if (columnIndex != -1) {
                    progress = c.getInt(columnIndex);
                }
                int netWorkMode = 1;
                columnIndex = c.getColumnIndex(CommonConstants.AppUpdateProvider.COLUMN_NET_MODE);
                if (columnIndex != -1) {
                    netWorkMode = c.getInt(columnIndex);
                }
                String icon = null;
                columnIndex = c.getColumnIndex(CommonConstants.AppUpdateProvider.COLUMN_ICON);
                if (columnIndex != -1) {
                    icon = c.getString(columnIndex);
                }
                appInfoResponse = new AppInfoResponse();
                appInfoResponse.setProgress(progress);
                appInfoResponse.setIcon(icon);
                appInfoResponse.setLocalAction(localAction);
                appInfoResponse.setNetWorkMode(netWorkMode);
                LogUtil.i(TAG, "APP INFO RESPONSE:" + appInfoResponse.toString());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return appInfoResponse;
    }

    /**
     * 方法描述: 启动分类Activity
     */
    private void startClassifyActivity() {
        Intent intent = new Intent(this, ClassifyActivity.class);
        startActivityForResult(intent, START_CLASSIFY_CODE);
    }

    /**
     * 方法描述: 窗口焦点变化回调
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus gain creates packageNameList, which enables item clicks, and starts the
        // presenter's delayed init; hasDelayInit blocks a repeat on later focus changes.
        if (hasFocus && !hasDelayInit) {
            packageNameList = new ArrayList<>();
            presenter.delayInit();
            hasDelayInit = true;
        }
        // 注册数据改变监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The header icon is hidden when categories are unsupported, matching onClickHead, which
        // then ignores taps.
        if (!FuncUtil.supportClassify()) {
            if (ivHeaderIcon != null) {
                ivHeaderIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 方法描述: 显示加载出的数据
     *
     * @param appInfoResponseList item数据
     */
    @Override
    public void loadAppListSuccess(String classifyName, List<IAdapterItem> appInfoResponseList, boolean isFirst,
            boolean isCacheInit) {
        // A successful load always reveals the list and the top bar and sets the title, undoing
        // what showNetError and showLoadingView hid.
        llLoading.setVisibility(View.GONE);
        rvContent.setVisibility(View.VISIBLE);
        rlTopBar.setVisibility(View.VISIBLE);
        rvContent.setVisibility(View.VISIBLE);
        tvTitle.setText(classifyName);
        // The first success builds the adapter, the layout manager and one scroll listener per top
        // bar; later results reuse them.
        if (mainAdapter == null) {
            mainAdapter = new MainAdapter(this, appInfoResponseList, this);
            mainAdapter.setClassifyId(presenter.getClassifyId());
            mainAdapter.setOnAppClickListener(this);
            rvContent.setLayoutManager(new LinearLayoutManager(this));
            rvContent.addOnScrollListener(new LoadMoreScrollListener(rlTopBar));
            rvContent.addOnScrollListener(new LoadMoreScrollListener(rlTopBarClassify));
            rvContent.setAdapter(mainAdapter);
        } else {
            // isFirst replaces the whole list, as after a category change; otherwise the page is
            // appended to what is shown.
            if (isFirst) {
                mainAdapter.setClassifyId(presenter.getClassifyId());
                mainAdapter.refreshList(appInfoResponseList);
            } else {
                mainAdapter.setClassifyId(presenter.getClassifyId());
                mainAdapter.addList(appInfoResponseList);
            }
        }
        // The footer reflects whether the presenter has more pages, and it is reset to normal
        // after an earlier error.
        if (!presenter.haveMoreApp()) {
            mainAdapter.setLastedStatus();
        } else {
            mainAdapter.setNormalStatus();
        }

        // Applied once after a category change, then cleared so later page appends keep the user's
        // position.
        if (needScrollToZero) {
            rvContent.scrollToPosition(0);
            needScrollToZero = false;
        }
    }

    /**
     * 方法描述: 加载更多失败显示
     */
    @Override
    public void loadMoreError() {
        // Only the footer changes; the rows already loaded stay visible.
        AppStoreUtil.showToast(this, getString(R.string.load_fail));
        mainAdapter.setErrorStatus();
    }

    /**
     * 方法描述: 网络加载显示正在加载界面
     */
    private void showLoadingView() {
        // The error stub is hidden through the ViewStub, which forwards visibility to the inflated
        // view if it exists.
        llLoading.setVisibility(View.VISIBLE);
        rvContent.setVisibility(View.GONE);
        viewStubNetError.setVisibility(View.GONE);
    }

    /**
     * 方法描述: 接受其他Activity返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "requestCode = " + requestCode + " resultCode = " + resultCode);
        // Cancelled results and results without data are ignored before any dispatch by request
        // code.
        if (data == null || resultCode == Activity.RESULT_CANCELED) {
            LogUtil.d(TAG, "not allow deal result!");
            return;
        }
        switch (requestCode) {
            case START_CLASSIFY_CODE:
                startClassifyActivityResult(data);
                break;

            default:
                break;
        }

    }

    /**
     * 方法描述: 处理分类Activity返回结果
     */
    private void startClassifyActivityResult(Intent data) {
        // A missing id reads as -1, and a missing or empty name falls back to the
        // recommended-category label.
        int classifyId = data.getIntExtra(START_CLASSIFY_ID_RESULT, -1);
        String classifyName = data.getStringExtra(START_CLASSIFY_NAME_RESULT);
        if (TextUtils.isEmpty(classifyName)) {
            classifyName = getString(R.string.classify_recommended);
        }
        LogUtil.d(TAG, "start classify name = " + classifyName);
        // A reload happens only when the chosen id differs from the current one; setClassify runs
        // before getRemoteAppInfo so the request uses the new category, and the list is cleared
        // first so old rows do not show while it loads.
        if (classifyId != presenter.getClassifyId()) {
            showLoadingView();
            refreshAdapter();
            presenter.setClassify(classifyId, classifyName);
            needScrollToZero = true;
            presenter.getRemoteAppInfo(false);
        }
    }

    /**
     * Empties the list and resets the footer; it does nothing if no load has succeeded yet.
     */
    private void refreshAdapter() {
        if (mainAdapter != null) {
            mainAdapter.setNormalStatus();
            mainAdapter.refreshList(new ArrayList<IAdapterItem>());
        }
    }

    /**
     * 方法描述: 处理详情Activity返回事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startDetailActivityResult(AuthorSuccessEvent data) {
        LogUtil.d(TAG, "author success = " + data);
        // 详情返回的数据进行数据更新
        if (data.getAppId() == -1 || data.getAppStatus() == -1) {
            return;
        }
        if (mainAdapter == null || mainAdapter.dataList == null) {
            return;
        }
        int size = mainAdapter.dataList.size();
        // Only the first row whose appId matches is updated, and only that position is redrawn.
        for (int i = 0; i < size; i++) {
            IAdapterItem item = mainAdapter.dataList.get(i);
            if (item instanceof AppInfoResponse) {
                AppInfoResponse appInfoResponse = (AppInfoResponse)item;
                if (appInfoResponse.getAppId() == data.getAppId()) {
                    LogUtil.d(TAG, "update app status!");
                    appInfoResponse.setUserAppStatus(data.getAppStatus());
                    mainAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 方法描述: 卸载应用Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uninstallSuccess(UninstallSuccessEvent uninstallSuccessEvent) {
        // The same guard and single-match scan is used by every EventBus handler below, matching
        // on package name.
        if (mainAdapter == null || mainAdapter.dataList == null) {
            return;
        }
        int size = mainAdapter.dataList.size();
        for (int i = 0; i < size; i++) {
            IAdapterItem item = mainAdapter.dataList.get(i);
            if (item instanceof AppInfoResponse) {
                AppInfoResponse appInfoResponse = (AppInfoResponse)item;
                if (appInfoResponse.getPackageName().equals(uninstallSuccessEvent.getPackageName())) {
                    LogUtil.d(TAG, "change app state to remove " + appInfoResponse.getPackageName());
                    updateAppStatusToRemove(appInfoResponse, i);
                    break;
                }
            }
        }
    }

    /**
     * 方法描述: 添加应用Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSuccess(AddSuccessEvent addSuccess) {
        if (mainAdapter == null || mainAdapter.dataList == null) {
            return;
        }
        int size = mainAdapter.dataList.size();
        for (int i = 0; i < size; i++) {
            IAdapterItem item = mainAdapter.dataList.get(i);
            if (item instanceof AppInfoResponse) {
                AppInfoResponse appInfoResponse = (AppInfoResponse)item;
                if (appInfoResponse.getPackageName().equals(addSuccess.getPackageName())) {
                    LogUtil.d(TAG, "change app state to installed " + appInfoResponse.getPackageName());
                    // A completed add marks the row APP_INSTALLED and redraws only that row.
                    appInfoResponse.setUserAppStatus(CommonConstants.UserAppStatus.APP_INSTALLED);
                    mainAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 方法描述: 更新应用Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSuccess(ChangeSuccessEvent changeSuccessEvent) {
        if (mainAdapter == null || mainAdapter.dataList == null) {
            return;
        }
        int size = mainAdapter.dataList.size();
        for (int i = 0; i < size; i++) {
            IAdapterItem item = mainAdapter.dataList.get(i);
            if (item instanceof AppInfoResponse) {
                AppInfoResponse appInfoResponse = (AppInfoResponse)item;
                if (appInfoResponse.getPackageName().equals(changeSuccessEvent.getPackageName())) {
                    LogUtil.d(TAG, "change app state to updated " + appInfoResponse.getPackageName());
                    // A completed update marks the row APP_UPDATED and redraws only that row.
                    appInfoResponse.setUserAppStatus(CommonConstants.UserAppStatus.APP_UPDATED);
                    mainAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 方法描述: 更新应用至移除状态
     */
    private void updateAppStatusToRemove(AppInfoResponse appInfoResponse, int removeIndex) {
        // 状态需要更新
        if (presenter.getClassifyId() != StoreConstants.CLASSIFY.UNINSTALL && presenter.getClassifyId() != StoreConstants.CLASSIFY.UPDATE) {
            appInfoResponse.setUserAppStatus(CommonConstants.UserAppStatus.APP_UNINSTALL);
            mainAdapter.notifyItemChanged(removeIndex);
        } else {
            // 移除该条目
            removeItem(removeIndex);
        }
    }

    /**
     * 方法描述: 取消安装Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelSuccess(CancelSuccessEvent cancelSuccessEvent) {
        LogUtil.i(TAG, "cancelSuccess");
        if (mainAdapter == null || mainAdapter.dataList == null) {
            return;
        }
        int size = mainAdapter.dataList.size();
        for (int i = 0; i < size; i++) {
            IAdapterItem item = mainAdapter.dataList.get(i);
            if (item instanceof AppInfoResponse) {
                AppInfoResponse appInfoResponse = (AppInfoResponse)item;
                if (appInfoResponse.getPackageName().equals(cancelSuccessEvent.getPackageName())) {
                    LogUtil.d(TAG, "cancelSuccess " + appInfoResponse.getPackageName());
                    // A cancel reverts the pending state, from PREPARE_INSTALL to UNINSTALL and
                    // from PREPARE_UPDATE to UN_UPDATE; any other status is left as it is, but the
                    // row is still redrawn.
                    if (appInfoResponse.getUserAppStatus() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL) {
                        appInfoResponse.setUserAppStatus(CommonConstants.UserAppStatus.APP_UNINSTALL);
                    } else if (appInfoResponse.getUserAppStatus() == CommonConstants.UserAppStatus.APP_PREPARE_UPDATE) {
                        appInfoResponse.setUserAppStatus(CommonConstants.UserAppStatus.APP_UN_UPDATE);
                    }
                    mainAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 方法描述: 移除列表条目，仅剩一项时补充空布局
     */
    private void removeItem(int index) {
        // The row is removed from the adapter's list directly, so the adapter must then be told.
        // With [X, A, B], removing A leaves two items and notifyItemRemoved(1) is enough; then
        // removing B leaves only X, so the list is rebuilt as X plus the presenter's empty item
        // and refreshed.
        mainAdapter.dataList.remove(index);
        if (mainAdapter.dataList.size() == 1) {
            ItemEmpty emptyBody = presenter.getEmptyBody();
            List<IAdapterItem> dataList = new ArrayList<>();
            // 保留首项并追加空布局
            dataList.add(mainAdapter.dataList.get(0));
            dataList.add(emptyBody);
            mainAdapter.refreshList(dataList);
        } else {
            mainAdapter.notifyItemRemoved(index);
        }
    }

}
