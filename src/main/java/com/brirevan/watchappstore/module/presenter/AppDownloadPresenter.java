/*
 * Builds the download-management list from the local app-update content provider instead of the
 * network, and hands it to an IAppDownloadView. getDownloadAppInfo raises the loading flag and
 * calls loadDownloadApp, which reads the tasks through getLocalAppTask, wraps them as one page and
 * passes them to loadRemoteAppListSuccess. That method assembles the adapter rows and clears the
 * flag. Everything runs synchronously on the caller's thread, including the provider query.
 * classifyId and classifyName choose the list title and the empty-state row, and pageInfo, kept
 * from the last built list, answers haveMoreApp.
 */
package com.brirevan.watchappstore.module.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.brirevan.common.CommonConstants;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.adapter.bean.IAdapterItem;
import com.brirevan.watchappstore.adapter.bean.ItemEmpty;
import com.brirevan.watchappstore.adapter.bean.ItemHead;
import com.brirevan.watchappstore.adapter.bean.ItemUpdate;
import com.brirevan.watchappstore.bigdata.BehaviorEvent;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.module.callback.IAppDownloadView;
import com.brirevan.watchappstore.net.AppInfoNetServeProxy;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;
import com.brirevan.watchappstore.net.bean.AppInfoResult;
import com.brirevan.watchappstore.net.bean.PageInfoResponse;
import com.brirevan.watchappstore.util.AppStoreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * getView() returns null while no view is attached, so every call on the view below is guarded by
 * a null check.
 */
public class AppDownloadPresenter extends MvpBasePresenter<IAppDownloadView> {

    private static final String TAG = StoreConstants.TAG + "AppDownloadPresenter";
    private static final int PAGE_SIZE = 8;
    /**
     * Set only by mergeNeedUpdateAppToList, and only for a non-empty update list; it is never
     * cleared in this class, so once set it ends every list that loadRemoteAppListSuccess builds.
     */
    private ItemUpdate needUpdateInfo;
    private Context mContext;
    /**
     * Page data of the last list built; it is null before the first load and again after
     * setClassify, and in both cases haveMoreApp returns false.
     */
    private PageInfoResponse pageInfo;
    private AppInfoNetServeProxy netServerProxy;
    /**
     * True from getDownloadAppInfo until a list reaches loadRemoteAppListSuccess with non-null
     * data, or until loadRemoteAppListFail runs.
     */
    private boolean loading;
    private int classifyId;
    private String classifyName;
    private AppInfoNetServeProxy mAppNetProxy;

    public AppDownloadPresenter(Context context) {
        // Only the application context is kept, so the presenter does not hold on to the Activity
        // that created it; the passed context is still used for the title string below.
        this.mContext = context.getApplicationContext();
        // -10: 下载管理分类
        classifyId = StoreConstants.CLASSIFY.DOWNLOAD_MANAGE;
        classifyName = context.getString(R.string.classify_download_manage);
        netServerProxy = new AppInfoNetServeProxy(context);
    }


    /**
     * 获取下载中的app
     */
    public void getDownloadAppInfo() {
        // The flag is raised before the synchronous load, so isLoading reads true while the load
        // runs; it stays true if the built result carries no data.
        loading = true;
        loadDownloadApp();
    }


    /**
     * 加载app信息列表成功
     */
    private void loadRemoteAppListSuccess(AppInfoResult appInfoResult, boolean isRedDotAction) {
        // Rows are added in a fixed order: a head row on the first page or when no page data
        // exists, then either the app entries or one empty-state row, then the stored update row.
        // For example, page 1 with two tasks and no update gives [head, task1, task2]; with no
        // tasks it gives [head, empty].
        LogUtil.d(TAG, "load remote app list success!");
        // A null result or a null data list leaves both the view and the loading flag untouched.
        if (null != appInfoResult && appInfoResult.getData() != null) {
            pageInfo = appInfoResult.getPage();
            List<AppInfoResponse> data = appInfoResult.getData();
            List<IAdapterItem> adapterDataList = new ArrayList<>();
            if (pageInfo == null || pageInfo.getNowPage() == 1) {
                adapterDataList.add(new ItemHead());
            }
            // Inside this branch data is already non-null, so only an empty list reaches the
            // empty-state row, which getEmptyBody picks from the current classifyId.
            if (data == null || data.size() == 0) {
                adapterDataList.add(getEmptyBody());
            } else {
                adapterDataList.addAll(data);
            }
            if (needUpdateInfo != null) {
                adapterDataList.add(needUpdateInfo);
            }
            if (getView() != null) {
                // The current classifyName is passed as the list title together with the caller's
                // isRedDotAction flag.
                getView().loadAppListSuccess(classifyName, adapterDataList, isRedDotAction,
                        false);
            }
            loading = false;
        } else {
            LogUtil.d(TAG, "remote app is empty!");
        }

    }

    /**
     * 读取正在下载的task
     */
    public List<AppInfoResponse> getLocalAppTask() {
        // Reads every row of the app-update provider and turns each into an AppInfoResponse. A
        // null cursor or an empty cursor yields an empty list, so the caller never gets null.
        List<AppInfoResponse> result = new ArrayList<AppInfoResponse>();
        ContentResolver cr = mContext.getContentResolver();
        Uri uri = Uri.parse(CommonConstants.AppUpdateProvider.PROVIDER_CONTENT);
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String packageName = null;
                    // Each column is looked up by name and read only when present (index not -1).
                    // A missing column keeps its default: null for strings, 1 for localAction and
                    // netWorkMode, and 0 for progress and serviceAction.
                    int index = cursor.getColumnIndex(CommonConstants.AppUpdateProvider.COLUMN_PACKAGE_NAME);
                    if (index != -1) {
                        packageName = cursor.getString(index);
                    }
                    String name = null;
                    index = cursor.getColumnIndex(CommonConstants.AppUpdateProvider.COLUMN_NAME);
                    if (index != -1) {
                        name = cursor.getString(index);
                    }
                    int localAction = 1;
                    index = cursor.getColumnIndex(CommonConstants.AppUpdateProvider.COLUMN_LOCAL_ACTION);
                    if (index != -1) {
                        localAction = cursor.getInt(index);
                    }
                    int progress = 0;
                    index = cursor.getColumnIndex(CommonConstants.AppUpdateProvider.COLUMN_PROGRESS);
                    if (index != -1) {
                        progress = cursor.getInt(index);
                    }
                    int netWorkMode = 1;
                    index = cursor.getColumnIndex(CommonConstants.AppUpdateProvider.COLUMN_NET_MODE);
                    if (index != -1) {
                        netWorkMode = cursor.getInt(index);
                    }
                    String icon = null;
                    index = cursor.getColumnIndex(CommonConstants.AppUpdateProvider.COLUMN_ICON);
                    if (index != -1) {
                        icon = cursor.getString(index);
                    }
                    // A row with neither a name nor an icon is logged and skipped, so the list can
                    // be shorter than the cursor's row count.
                    if (icon == null && name == null) {
                        LogUtil.i(TAG, "the name and icon is null");
                    } else {

                        int serviceAction = 0;
                        index = cursor.getColumnIndex(CommonConstants.AppUpdateProvider.COLUMN_SERVICE_ACTION);
                        if (index != -1) {
                            serviceAction = cursor.getInt(index);
                        }
                        AppInfoResponse appInfoResponse = new AppInfoResponse();
                        appInfoResponse.setPackageName(packageName);
                        appInfoResponse.setName(name);
                        appInfoResponse.setProgress(progress);
                        appInfoResponse.setIcon(icon);
                        appInfoResponse.setLocalAction(localAction);
                        appInfoResponse.setNetWorkMode(netWorkMode);
                        appInfoResponse.setServiceAction(serviceAction);
                        result.add(appInfoResponse);
                        LogUtil.i(TAG, "APP INFO RESPONSE:" + appInfoResponse);

                    }
                } while (cursor.moveToNext());

            }

        } finally {
            // The finally block closes the cursor even when reading a row throws.
            if (null != cursor) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 根据详情页type获取空状态的bean
     */
    public ItemEmpty getEmptyBody() {

        // Only the local categories -3 (uninstall), -2 (updatable) and -10 (download manage)
        // have an empty state; any other ID returns null. Download manage reuses the update image.
        ItemEmpty result = null;
        if (classifyId == StoreConstants.CLASSIFY.UNINSTALL) {
            result = new ItemEmpty();
            result.setEmptyDesc(R.string.empty_uninstall_app);
            result.setEmptyImage(R.drawable.img_empty_uninstall);
        } else if (classifyId == StoreConstants.CLASSIFY.UPDATE) {
            result = new ItemEmpty();
            result.setEmptyDesc(R.string.empty_update_app);
            result.setEmptyImage(R.drawable.img_empty_update);
        } else if (classifyId == StoreConstants.CLASSIFY.DOWNLOAD_MANAGE) {
            result = new ItemEmpty();
            result.setEmptyDesc(R.string.empty_download_app);
            result.setEmptyImage(R.drawable.img_empty_update);
        }

        return result;
    }

    private void loadDownloadApp() {

        // The local tasks are wrapped as page 1 of 1, so loadRemoteAppListSuccess always adds the
        // head row and haveMoreApp then returns false. For example, three tasks give pageSize 3
        // and totalRecord 3.
        List<AppInfoResponse> taskRecord = getLocalAppTask();
        AppInfoResult result = new AppInfoResult();
        PageInfoResponse addPageInfoResponse = new PageInfoResponse();
        addPageInfoResponse.setNowPage(1);
        addPageInfoResponse.setTotalPage(1);
        // getLocalAppTask never returns null, so in practice the else branch handles only an empty
        // list, which sets pageSize and totalRecord to 0.
        if (taskRecord != null&&taskRecord.size() != 0) {
            addPageInfoResponse.setPageSize(taskRecord.size());
            addPageInfoResponse.setTotalRecord(taskRecord.size());
        } else {
            addPageInfoResponse.setPageSize(0);
            addPageInfoResponse.setTotalRecord(0);
        }
        result.setData(taskRecord);
        result.setPage(addPageInfoResponse);
        // Local loads always pass false for isRedDotAction.
        loadRemoteAppListSuccess(result, false);

    }

    /**
     * 将第三方app列表和系统升级app列表合并
     *
     * @param thirdAppList 第三方app列表
     * @param systemAppList 系统app列表
     * @return 合并后的app列表
     */
    private AppInfoResult mergeSystemAppToList(AppInfoResult thirdAppList,
        AppInfoResult systemAppList) {
        // System apps are put into the third-party data list in place, in their given order. Each
        // app with a new version is inserted at index 0, so a later such app ends up above an
        // earlier one. For example, third [T1] with system [S1 new, S2 old, S3 new] gives [S3, S1,
        // T1, S2].
        if ((null != thirdAppList) && (null != systemAppList)) {
            List<AppInfoResponse> thirdData = thirdAppList.getData();
            List<AppInfoResponse> systemData = systemAppList.getData();

            // 两个列表都不为null, 数据拼接到第三方应用下面
            if ((null != thirdData) && (null != systemData)) {
                if (systemData.size() > 0) {
                    for (AppInfoResponse systemAppInfoResponse : systemData) {
                        int userAppStatus = systemAppInfoResponse.getUserAppStatus();
                        if (AppStoreUtil.haveNewVersion(userAppStatus)) {
                            // 有新版本时, 显示在所有第三方application的上面
                            thirdData.add(0, systemAppInfoResponse);
                        } else {
                            // 否则显示在第三方application的最后面
                            thirdData.add(systemAppInfoResponse);
                        }
                    }
                }
            }
        }

        // 第三方应用列表不为空则返回它, 否则返回系统应用列表
        if ((null != thirdAppList) && (null != thirdAppList.getData()) && (thirdAppList.getData().size() > 0)) {
            return thirdAppList;
        } else {
            LogUtil.d(TAG, "third app list is empty!");
            // Whenever the third-party list is null or empty, the system result is returned as is,
            // so the return value is null when systemAppList is null.
            return systemAppList;
        }
    }

    /**
     * 记录已安装应用的更新列表
     *
     * @param appList 第三方app列表
     * @param needUpdateApp 已安装列表的更新列表
     * @return 传入的app列表
     */
    private AppInfoResult mergeNeedUpdateAppToList(AppInfoResult appList,
        List<AppInfoResponse> needUpdateApp) {
        // appList is returned unchanged in every case. A non-empty update list is only stored, for
        // the next list build, and a null appList skips storing it.
        if (appList == null || needUpdateApp == null || needUpdateApp.size() <= 0) {
            return appList;
        }
        // A new ItemUpdate replaces any earlier one instead of merging the lists.
        needUpdateInfo = new ItemUpdate();
        needUpdateInfo.setNeedUpdateApp(needUpdateApp);
        return appList;
    }

    private void loadRemoteAppListFail(Throwable e) {
        // e must be non-null because its message is read before anything else. After telling an
        // attached view, the method clears the loading flag and records a refresh-failure behavior
        // event.
        LogUtil.d(TAG, "load remote app list error = " + e.getMessage());
        if (getView() != null) {
            getView().showNetError();
        }
        loading = false;
        BehaviorEvent.appRefreshFail(mContext);
    }

    /**
     * 当前是否正在加载app列表
     *
     * @return 是否正在加载
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 是否有更多app
     */
    public boolean haveMoreApp() {
        // Returns false when no page is known or when the current page equals the total. After
        // loadDownloadApp, which sets page 1 of 1, it always returns false.
        if (pageInfo == null || pageInfo.getNowPage() == pageInfo.getTotalPage()) {
            LogUtil.d(TAG, "no more app!");
            return false;
        }
        return true;
    }

    public int getClassifyId() {
        return classifyId;
    }

    /**
     * Switching category drops pageInfo, so haveMoreApp returns false until the next load. The new
     * classifyId also changes which empty-state row getEmptyBody returns.
     */
    public void setClassify(int classifyId, String className) {
        this.classifyId = classifyId;
        this.classifyName = className;
        this.pageInfo = null;
    }
}
