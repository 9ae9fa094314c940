/*
 * Feeds the category screen of the store. initClassify shows the first non-null category list,
 * from the local cache or from the server; the server list first gets the watch's local categories
 * added and is then written back to the cache. initRedDotNum and initDownloadRedDotNum each build
 * a single ItemClassify with a badge count, for the update category or the download-manage
 * category, and pass it to the same view method. Network work runs on the io scheduler with
 * results delivered on the main thread, while initDownloadRedDotNum queries the content provider
 * on the caller's thread.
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
import com.brirevan.watchappstore.adapter.bean.ItemClassify;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.module.callback.IClassifyView;
import com.brirevan.watchappstore.net.AppInfoNetServeProxy;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;
import com.brirevan.watchappstore.net.bean.RespClassify;
import com.brirevan.watchappstore.util.ClassifyCache;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClassifyPresenter extends MvpBasePresenter<IClassifyView> {

    private static final String TAG = StoreConstants.TAG + "ClassifyPresenter";

    /**
     * Source of the category list and of the list of apps with updates.
     */
    private AppInfoNetServeProxy netProxy;

    /**
     * Holds the extended category list between runs; it is written after each server load and
     * cleared on any error in initClassify.
     */
    private ClassifyCache classifyCache;

    private Context appContext;

    public ClassifyPresenter(Context context) {
        appContext = context.getApplicationContext();
        netProxy = new AppInfoNetServeProxy(context);
        classifyCache = new ClassifyCache(context);
    }

    /**
     * 初始化分类列表
     */
    public void initClassify() {
        // Both arguments are evaluated as soon as just is called. flatMap merges the cached and
        // remote sources, and takeFirst passes only the first non-null list before unsubscribing,
        // so a null cached list lets the server list through. If neither source emits a non-null
        // list, the chain completes without calling the view.
        Observable.just(classifyCache.getLocalClassify(), getRemoteClassify())
                .flatMap(new Func1<Observable<List<RespClassify>>,
                        Observable<List<RespClassify>>>() {
                    @Override
                    public Observable<List<RespClassify>> call(Observable<List<RespClassify>>
                                                                       listObservable) {
                        return listObservable;
                    }
                })
                .takeFirst(new Func1<List<RespClassify>, Boolean>() {
                    @Override
                    public Boolean call(List<RespClassify> respClassifies) {
                        return respClassifies != null;
                    }
                })
                .map(new Func1<List<RespClassify>, List<ItemClassify>>() {
                    @Override
                    public List<ItemClassify> call(List<RespClassify> respClassifyList) {
                        return convertNetDataToAdapterData(respClassifyList);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error in the chain clears the category cache before the error
                        // subscriber shows the network error.
                        classifyCache.cleanLocalClassify();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ItemClassify>>() {
                    @Override
                    public void call(List<ItemClassify> respClassifies) {
                        LogUtil.d(TAG, "init classify list success!");
                        if (getView() != null) {
                            getView().showClassifyList(respClassifies);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        LogUtil.d(TAG, "init classify list error = " + throwable);
                        if (getView() != null) {
                            getView().showNetError();
                        }
                    }
                });
    }


    /**
     * 将网络分类数据转化为列表list
     *
     * @return 分类首页列表分类的itemList
     */
    private List<ItemClassify> convertNetDataToAdapterData(List<RespClassify> respClassifyList) {
        // Returns one ItemClassify per category in the same order, each with a badge count of 0;
        // badge counts reach the view separately through updateUpdateRedDotNum. respClassifyList
        // must be non-null, which the takeFirst filter guarantees here.
        List<ItemClassify> itemClassifyList = new ArrayList<>();
        for (int i = 0; i < respClassifyList.size(); i++) {
            ItemClassify itemClassify = new ItemClassify();
            itemClassify.setClassify(respClassifyList.get(i));
            itemClassify.setRedHotNum(0);
            itemClassifyList.add(itemClassify);
        }
        return itemClassifyList;
    }

    /**
     * 从服务器获取分类信息
     *
     * @return 分类数据
     */
    private Observable<List<RespClassify>> getRemoteClassify() {
        // The server list is extended by addLocalClassify before doOnNext stores it, so the cache
        // holds the extended list and the cached path in initClassify adds nothing more.
        return netProxy.getClassify()
                .map(new Func1<List<RespClassify>, List<RespClassify>>() {
                    @Override
                    public List<RespClassify> call(List<RespClassify> respClassifies) {
                        return addLocalClassify(respClassifies);
                    }
                })
                .doOnNext(new Action1<List<RespClassify>>() {
                    @Override
                    public void call(List<RespClassify> respClassifies) {
                        classifyCache.updateLocalClassify(respClassifies);
                    }
                });
    }

    /**
     * 增加手表本地的分类
     *
     * @param respClassifies 服务器分类列表
     */
    private List<RespClassify> addLocalClassify(List<RespClassify> respClassifies) {
        // Changes the server list in place, so it must be non-null and mutable. Resulting order:
        // recommended (-1), server categories, update (-2), uninstall (-3), download manage
        // (-10). Example: server [A, B] becomes [recommended, A, B, update, uninstall, download
        // manage].
        LogUtil.i(TAG, "the classify size is " + respClassifies.size());
        // 生成"手表推荐分类"
        RespClassify classifyRecommended = new RespClassify();
        classifyRecommended.setClassName(
                appContext.getString(R.string.classify_recommended));
        // 设置ID为-1, 表示手表推荐, 本地分类
        classifyRecommended.setClassifyId(StoreConstants.CLASSIFY.RECOMMENDED);

        // 生成"可更新的应用分类"
        RespClassify classifyUpdate = getUpdateClassify();
        // 生成"可卸载应用分类"
        RespClassify classifyUninstall = new RespClassify();
        classifyUninstall.setClassName(appContext.getString(R.string.classify_uninstall));
        //设置ID -3, 表示可卸载应用本地分类
        classifyUninstall.setClassifyId(StoreConstants.CLASSIFY.UNINSTALL);
        //增加“下载管理”
        RespClassify classifyDownloadManage = new RespClassify();
        LogUtil.i(TAG,"add classifyDownloadManage");
        classifyDownloadManage.setClassName(appContext.getString(R.string.classify_download_manage));
        classifyDownloadManage.setClassifyId(StoreConstants.CLASSIFY.DOWNLOAD_MANAGE);


        // The recommended category must go in front, while the other three local categories follow
        // the server entries in the order they are appended.
        respClassifies.add(0, classifyRecommended);
        respClassifies.add(classifyUpdate);
        respClassifies.add(classifyUninstall);
        //增加下载管理
        respClassifies.add(classifyDownloadManage);
        LogUtil.i(TAG, "the classify size is new " + respClassifies.size());
        return respClassifies;
    }


    /**
     * 生成可更新应用分类
     */
    private RespClassify getUpdateClassify() {
        // Builds a fresh update category (-2) on each call. The same values serve both the
        // category list and the update badge item.
        RespClassify classifyUpdate = new RespClassify();
        classifyUpdate.setClassName(appContext.getString(R.string.classify_update));
        classifyUpdate.setClassifyId(StoreConstants.CLASSIFY.UPDATE);
        return classifyUpdate;
    }

    /**
     * The download-manage category (-10) built here is used only for the download badge item.
     */
    private RespClassify getDownloadClassify(){
        RespClassify classifyUpdate = new RespClassify();
        classifyUpdate.setClassName(appContext.getString(R.string.classify_download_manage));
        classifyUpdate.setClassifyId(StoreConstants.CLASSIFY.DOWNLOAD_MANAGE);
        return classifyUpdate;
    }

    /**
     * 初始化需要更新的小红点数字
     */
    public void initRedDotNum() {
        // The badge is the number of apps with updates: a null list gives 0, otherwise its size,
        // so five entries give a badge of 5. On error the failure is only logged and the view is
        // not called.
        netProxy.getNeedUpdatesApps()
                .map(new Func1<List<AppInfoResponse>, ItemClassify>() {
                    @Override
                    public ItemClassify call(List<AppInfoResponse> appInfoResponses) {
                        ItemClassify classifyUpdateRedNum = new ItemClassify();
                        classifyUpdateRedNum.setRedHotNum(
                                appInfoResponses == null ? 0 : appInfoResponses.size());
                        classifyUpdateRedNum.setClassify(getUpdateClassify());
                        return classifyUpdateRedNum;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ItemClassify>() {
                               @Override
                               public void call(ItemClassify itemClassify) {
                                   if (getView() != null) {
                                       getView().updateUpdateRedDotNum(itemClassify);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(TAG, "init red hot num error = " + throwable);
                            }
                        });
    }

    public void initDownloadRedDotNum(){
        // Counts every provider row with no filtering, so unlike
        // AppDownloadPresenter.getLocalAppTask it also counts rows without a name and icon. A null
        // cursor leaves the count at 0. For example, four task rows give a badge of 4.
        ContentResolver cr = appContext.getContentResolver();
        int count = 0;
        Uri uri = Uri.parse(CommonConstants.AppUpdateProvider.PROVIDER_CONTENT);
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } finally {
            // The finally block closes the cursor even when getCount throws.
            if (null != cursor) {
                cursor.close();
            }
        }
        LogUtil.i(TAG,"the task count is "+count);
        ItemClassify classifyUpdateRedNum = new ItemClassify();
        classifyUpdateRedNum.setRedHotNum(count);
        classifyUpdateRedNum.setClassify(getDownloadClassify());

        if (getView() != null) {
            getView().updateUpdateRedDotNum(classifyUpdateRedNum);
        }

    }
}
