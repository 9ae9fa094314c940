/*
 * Drives the app store's main list screen. It first shows a small cached copy of the recommended
 * list read from storage, then fetches pages from the network and turns each result into adapter
 * items (a header, the apps or an empty placeholder, and an optional update entry) for the view.
 * Network calls run on the io scheduler and deliver results on the main thread. Call order
 * matters: initCache must run before initData or loadCacheAppList, which block on the latch it
 * creates, and delayInit must create the network proxy before getRemoteAppInfo can be used. The
 * calls share state through pageInfo for paging, classifyId and classifyName for the selected
 * category, and the loading flag that callers read through isLoading.
 */
package com.brirevan.watchappstore.module.presenter;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.brirevan.funlist.util.FuncUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.utils.encode.JSONUtil;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.adapter.bean.IAdapterItem;
import com.brirevan.watchappstore.adapter.bean.ItemEmpty;
import com.brirevan.watchappstore.adapter.bean.ItemHead;
import com.brirevan.watchappstore.adapter.bean.ItemUpdate;
import com.brirevan.watchappstore.bigdata.BehaviorEvent;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.module.callback.IMainView;
import com.brirevan.watchappstore.net.AppInfoNetServeProxy;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;
import com.brirevan.watchappstore.net.bean.AppInfoResult;
import com.brirevan.watchappstore.net.bean.PageInfoRequest;
import com.brirevan.watchappstore.net.bean.PageInfoResponse;
import com.brirevan.watchappstore.util.AppStoreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Mosby's getView() can be null when no view is attached, so every view call below checks it
 * first.
 */
public class MainPresenter extends MvpBasePresenter<IMainView> {

    private static final String TAG = StoreConstants.TAG + "MainPresenter";
    /**
     * 60 * 60 * 4 * 1000 = 14,400,000 ms, or four hours; saveCacheAppList rewrites the stored
     * recommended list at most once in this window.
     */
    private static final long CACHE_TIME = 60 * 60 * 4 * 1000L;
    private static final int PAGE_SIZE = 8;

    private AppInfoNetServeProxy mAppNetProxy;
    /**
     * Last page reported by the server; null makes the next request ask for page 1 and makes
     * haveMoreApp return false.
     */
    private PageInfoResponse pageInfo;
    /**
     * Cached recommended result parsed on an io thread by initCache and read by loadCacheAppList
     * once the latch is released.
     */
    private AppInfoResult appInfoResult;
    private Context mContext;
    /**
     * When non-null, appended after the apps of every successful remote list; it is only assigned
     * in mergeNeedUpdateAppToList.
     */
    private ItemUpdate needUpdateInfo;
    private String classifyName;
    private int classifyId;
    /**
     * Created with a count of 1 in initCache and released once the cache read finishes, whether or
     * not anything was stored.
     */
    private CountDownLatch countDownLatch;
    /**
     * Set when a remote request starts and cleared on success, empty result or failure, so callers
     * can avoid starting a second page load.
     */
    private boolean loading;

    /**
     * Keeps the application context rather than the one passed in, so the presenter does not hold
     * on to a screen. It starts in the recommended category, and the title depends on whether
     * classify support is on.
     */
    public MainPresenter(final Context context) {
        mContext = context.getApplicationContext();
        classifyId = StoreConstants.CLASSIFY.RECOMMENDED;
        if (FuncUtil.supportClassify()) {
            classifyName = mContext.getString(R.string.classify_recommended);
        } else {
            classifyName = mContext.getString(R.string.app_store_title);
        }
    }

    /**
     * Blocks the calling thread until initCache has finished reading storage.
     */
    public void initData() {
        loadCacheAppList();
    }

    /**
     * 数据初始化后初始化网络请求
     */
    public void delayInit() {
        // Moves proxy creation and the first request off the calling thread; the first load passes
        // isInit true.
        Observable.just(false).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mAppNetProxy = new AppInfoNetServeProxy(mContext);
                        getRemoteAppInfo(true);
                    }
                });
    }

    /**
     * Builds the next page request from pageInfo and dispatches by category. Without classify
     * support every load goes through getAllApp. Only the recommended and all-app paths forward
     * isInit; the other paths always pass false.
     */
    public void getRemoteAppInfo(final boolean isInit) {
        loading = true;
        PageInfoRequest pageInfo = getCurrentPageInfo();
        if (!FuncUtil.supportClassify()) {
            getAllApp(pageInfo, isInit);
            return;
        }
        // -1: 推荐, -2: 需要更新, -3: 未安装, 其他为分类Id
        if (classifyId == StoreConstants.CLASSIFY.RECOMMENDED) {
            getRecommendedApp(pageInfo, isInit);
        } else if (classifyId == StoreConstants.CLASSIFY.UPDATE) {
            // The update list ignores the page request and comes back without page info.
            getNeedUpdateApp();
        } else if (classifyId == StoreConstants.CLASSIFY.UNINSTALL) {
            getUninstallApp(pageInfo);
        } else {
            getClassifyApp(pageInfo, classifyId);
        }
    }

    private void getRecommendedApp(PageInfoRequest pageInfo, final boolean isInit) {
        LogUtil.i(TAG, "getRecommendedApp loading "
                + " time " + System.currentTimeMillis());
        // The result arrives on the main thread so the view can be updated directly; any error
        // goes to loadRemoteAppListFail.
        mAppNetProxy.getRecommendedApp(pageInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppInfoResult>() {
                    @Override
                    public void call(AppInfoResult appInfoResult) {
                        loadRemoteAppListSuccess(appInfoResult, isInit);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadRemoteAppListFail(throwable);
                    }
                });
    }

    private void getUninstallApp(PageInfoRequest pageInfo) {
        mAppNetProxy.getUninstallApp(pageInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppInfoResult>() {
                    @Override
                    public void call(AppInfoResult appInfoResult) {
                        loadRemoteAppListSuccess(appInfoResult, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadRemoteAppListFail(throwable);
                    }
                });
    }

    private void getClassifyApp(PageInfoRequest pageInfo, int classifyId) {
        mAppNetProxy.getClassificationApp(pageInfo, classifyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppInfoResult>() {
                    @Override
                    public void call(AppInfoResult appInfoResult) {
                        loadRemoteAppListSuccess(appInfoResult, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadRemoteAppListFail(throwable);
                    }
                });
    }

    private void getNeedUpdateApp() {
        mAppNetProxy.getNeedUpdatesApps()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AppInfoResponse>>() {
                    @Override
                    public void call(List<AppInfoResponse> appInfoList) {
                        // Wraps the plain list with a null page, so loadRemoteAppListSuccess adds
                        // a header and haveMoreApp reports no more pages.
                        AppInfoResult appInfoResult = new AppInfoResult();
                        appInfoResult.setData(appInfoList);
                        appInfoResult.setPage(null);
                        loadRemoteAppListSuccess(appInfoResult, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadRemoteAppListFail(throwable);
                    }
                });
    }

    /**
     * 获取下一页的请求参数
     * @return PageInfoRequest
     */
    private PageInfoRequest getCurrentPageInfo() {
        // Example: after the server reported nowPage 2, this requests page 3 with 8 items; with no
        // pageInfo it requests page 1.
        int pageNumber = 1;
        if (pageInfo != null) {
            pageNumber = pageInfo.getNowPage() + 1;
        }
        return new PageInfoRequest(PAGE_SIZE, pageNumber);
    }

    /**
     * 请求远程服务器数据返回后更新缓存并显示到界面
     * @param appInfoResult AppInfoResult
     */
    private void loadRemoteAppListSuccess(AppInfoResult appInfoResult, boolean isInit) {

        // On a null result or null data only the loading flag is cleared: the view is not told and
        // pageInfo keeps the previous page.
        if (appInfoResult == null || appInfoResult.getData() == null) {
            LogUtil.d(TAG, "remote app is empty!");
            loading = false;
            return;
        }
        // Stores the server's page before building items, because it decides both the header below
        // and the next request's page number.
        pageInfo = appInfoResult.getPage();
        List<AppInfoResponse> data = appInfoResult.getData();
        // Only recommended results reach the cache, and saveCacheAppList still throttles the
        // writes.
        if (classifyId == StoreConstants.CLASSIFY.RECOMMENDED) {
            saveCacheAppList(appInfoResult);
        }

        List<IAdapterItem> adapterItemArrayList = new ArrayList<>();
        // The header goes only on the first or an unpaged result, so later pages append to the
        // list without a second header.
        if (pageInfo == null || pageInfo.getNowPage() == 1) {//首页时添加标题
            ItemHead itemHead = new ItemHead();
            adapterItemArrayList.add(itemHead);
        }
        //列表为空时显示空界面
        if (data == null || data.size() == 0) {
            ItemEmpty empty = getEmptyBody();
            adapterItemArrayList.add(empty);
        } else {
            adapterItemArrayList.addAll(data);
        }
        if (needUpdateInfo != null) {
            adapterItemArrayList.add(needUpdateInfo);
        }
        if (getView() != null) {
            // isInit is passed through, and the final false tells the view this list came from the
            // network rather than the cache.
            getView().loadAppListSuccess(classifyName, adapterItemArrayList, isInit, false);
        }
        loading = false;
    }

    /**
     * 保存应用商店推荐页缓存数据
     * @param appInfoResult
     */
    private void saveCacheAppList(AppInfoResult appInfoResult) {
        long updateTime = AppStoreUtil.getAppStoreRecommendedUpdateTime(mContext);
        LogUtil.i(TAG, "currentTime:" + System.currentTimeMillis() + "updateTime:" + updateTime);
        // Example: a save 3 hours ago gives 10,800,000 ms, which is not over the limit, so nothing
        // is written; 5 hours ago gives 18,000,000 ms, which is, so the cache is rewritten.
        if (System.currentTimeMillis() - updateTime > CACHE_TIME) {
            AppInfoResult newAppInfoResult = new AppInfoResult();
            newAppInfoResult.setPage(appInfoResult.getPage());
            List<AppInfoResponse> data = new ArrayList<>();
            //只缓存前两个数据
            int count = Math.min(appInfoResult.getData().size(), 2);

            // count is at most 2: a 5-item page stores 2 copies and a 1-item page stores 1.
            for (int i = 0; i < count; i++) {
                // Each copy takes only the status, name and score fields, with the icon set to
                // null, and is flagged with isCache -1. The server's page info is kept with them.
                AppInfoResponse newAppInfoResponse = new AppInfoResponse();
                AppInfoResponse appInfoResponse = appInfoResult.getData().get(i);
                //不缓存应用图标
                newAppInfoResponse.setThumbnailIcon(null);
                newAppInfoResponse.setUserAppStatus(appInfoResponse.getUserAppStatus());
                newAppInfoResponse.setName(appInfoResponse.getName());
                newAppInfoResponse.setScore(appInfoResponse.getScore());
                newAppInfoResponse.setScoreNumber(appInfoResponse.getScoreNumber());
                newAppInfoResponse.setIsCache(-1);
                data.add(newAppInfoResponse);
            }
            newAppInfoResult.setData(data);
            //保存缓存数据
            AppStoreUtil.saveAppStoreRecommendDetail(mContext, JSONUtil.toJSON(newAppInfoResult));
            // The timestamp is saved after the detail, so it restarts the four-hour window only
            // once new data has been written.
            AppStoreUtil.saveAppStoreRecommendedUpdateTime(mContext, System.currentTimeMillis());
        }
    }

    /**
     * Precondition: initCache must have run, since the latch is created there. This blocks the
     * caller until the io read counts down; if interrupted, it logs and goes on with whatever
     * appInfoResult holds.
     */
    public void loadCacheAppList() {
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        LogUtil.i(TAG, "loadCacheAppList getAppStoreRecommendDetail");
        // Nothing cached or parsed: the view is left untouched.
        if (appInfoResult == null || appInfoResult.getData() == null) {
            LogUtil.d(TAG, "remote app is empty!");
            return;
        }
        PageInfoResponse pageInfo = appInfoResult.getPage();
        List<AppInfoResponse> data = appInfoResult.getData();
        List<IAdapterItem> adapterItemArrayList = new ArrayList<>();
        if (pageInfo == null || pageInfo.getNowPage() == 1) {//首页时添加标题
            ItemHead itemHead = new ItemHead();
            adapterItemArrayList.add(itemHead);
        }
        //列表为空时显示空界面
        if (data == null || data.size() == 0) {
            ItemEmpty empty = getEmptyBody();
            adapterItemArrayList.add(empty);
        } else {
            adapterItemArrayList.addAll(data);
        }
        if (getView() != null) {
            // isInit is false and the final true tells the view the items came from the cache.
            getView().loadAppListSuccess(classifyName, adapterItemArrayList, false, true);
        }
        loading = false;
    }

    public void initCache() {
        // A new latch on each call, so loadCacheAppList waits for this read and not an earlier
        // one.
        countDownLatch = new CountDownLatch(1);
        Observable.just(false).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        String response = AppStoreUtil.getAppStoreRecommendDetail(mContext);
                        // Counts down on the empty path as well, so a caller waiting in
                        // loadCacheAppList is released even when nothing was ever saved.
                        if (response == null) {
                            countDownLatch.countDown();
                            return;
                        }
                        appInfoResult = JSONUtil.fromJSON(response, AppInfoResult.class);
                        countDownLatch.countDown();
                        LogUtil.i(TAG, "initCache success");
                    }
                });
    }


    /**
     * Picks the empty-state text and image by category and returns null for the recommended and
     * classification ids. Download management reuses the update image with its own text.
     */
    public ItemEmpty getEmptyBody() {
        ItemEmpty itemEmpty = null;
        if (classifyId == StoreConstants.CLASSIFY.UNINSTALL) {
            itemEmpty = new ItemEmpty();
            itemEmpty.setEmptyDesc(R.string.empty_uninstall_app);
            itemEmpty.setEmptyImage(R.drawable.img_empty_uninstall);
        } else if (classifyId == StoreConstants.CLASSIFY.UPDATE) {
            itemEmpty = new ItemEmpty();
            itemEmpty.setEmptyDesc(R.string.empty_update_app);
            itemEmpty.setEmptyImage(R.drawable.img_empty_update);
        } else if (classifyId == StoreConstants.CLASSIFY.DOWNLOAD_MANAGE) {
            itemEmpty = new ItemEmpty();
            itemEmpty.setEmptyDesc(R.string.empty_download_app);
            itemEmpty.setEmptyImage(R.drawable.img_empty_update);
        }
        return itemEmpty;
    }

    /**
     * Requests the same page twice, with flags false and true, and zipWith waits for both before
     * merging them. An error from either request goes to loadRemoteAppListFail.
     */
    private void getAllApp(PageInfoRequest pageInfo, final boolean isInit) {
        mAppNetProxy.getAllAppList(pageInfo, false)
                .zipWith(mAppNetProxy.getAllAppList(pageInfo, true),
                        new Func2<AppInfoResult, AppInfoResult, AppInfoResult>() {
                    @Override
                    public AppInfoResult call(AppInfoResult appInfoResult,
                                              AppInfoResult appInfoResult2) {
                        return mergeSystemAppToList(appInfoResult, appInfoResult2);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppInfoResult>() {
                    @Override
                    public void call(AppInfoResult appInfoResult) {
                        loadRemoteAppListSuccess(appInfoResult, isInit);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadRemoteAppListFail(throwable);
                    }
                });
    }

    /**
     * Appends system apps to the third-party list in place, and puts those with a new version at
     * the front. Each goes to index 0, so with system apps [A, B] both updatable the list becomes
     * [B, A, third-party apps...]. It returns the merged third-party result when that is non-empty
     * and otherwise the system result, which may be null.
     */
    private AppInfoResult mergeSystemAppToList(AppInfoResult thirdAppResult,
                                               AppInfoResult systemAppResult) {
        if (thirdAppResult != null && systemAppResult != null) {
            List<AppInfoResponse> thirdAppList = thirdAppResult.getData();
            List<AppInfoResponse> systemAppList = systemAppResult.getData();
            if (thirdAppList != null && systemAppList != null) {
                if (systemAppList.size() > 0) {
                    for (AppInfoResponse appInfo : systemAppList) {
                        if (AppStoreUtil.haveNewVersion(appInfo.getUserAppStatus())) {
                            thirdAppList.add(0, appInfo);
                        } else {
                            thirdAppList.add(appInfo);
                        }
                    }
                }
            }
        }
        if (thirdAppResult != null && thirdAppResult.getData() != null
                && thirdAppResult.getData().size() > 0) {
            return thirdAppResult;
        }
        LogUtil.d(TAG, "third app list is empty!");
        return systemAppResult;
    }

    /**
     * Records the update list only when it is non-empty and returns the first argument unchanged.
     */
    private AppInfoResult mergeNeedUpdateAppToList(AppInfoResult systemAppResult,
                                                   List<AppInfoResponse> needUpdateList) {
        if (systemAppResult != null && needUpdateList != null && needUpdateList.size() > 0) {
            needUpdateInfo = new ItemUpdate();
            needUpdateInfo.setNeedUpdateApp(needUpdateList);
        }
        return systemAppResult;
    }

    /**
     * pageInfo is left as it was, so a retry asks for the same page again; the failure is also
     * reported as a refresh-failure behavior event.
     */
    private void loadRemoteAppListFail(Throwable throwable) {
        LogUtil.d(TAG, "load remote app list error = " + throwable.getMessage());
        if (getView() != null) {
            getView().showNetError();
        }
        loading = false;
        BehaviorEvent.appRefreshFail(mContext);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean haveMoreApp() {
        // Example: nowPage 2 of 5 gives true and 5 of 5 gives false; before any load, after
        // setClassify, or for the unpaged update list it gives false.
        if ((pageInfo != null) && (pageInfo.getNowPage() != pageInfo.getTotalPage())) {
            return true;
        }
        LogUtil.d(TAG, "no more app!");
        return false;
    }

    public int getClassifyId() {
        return classifyId;
    }

    /**
     * Resetting pageInfo makes the next getRemoteAppInfo request page 1 and add a header; this
     * method does not start a load itself.
     */
    public void setClassify(int classifyId, String classifyName) {
        this.classifyId = classifyId;
        this.classifyName = classifyName;
        pageInfo = null;
    }
}
