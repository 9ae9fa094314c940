package com.brirevan.watchappstore.module.callback;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.brirevan.watchappstore.adapter.bean.IAdapterItem;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;

import java.util.List;

/**
 * @desc 应用下载列表MVP接口
 */

public interface IAppDownloadView extends MvpView {

    /**加载新应用列表成功*/
    void loadAppListSuccess(String listType, List<IAdapterItem> adapterItemList, boolean hasNext, boolean isNeedClean);

    /**网络连接错误*/
    void showNetError();

    /**加载更多数据失败*/
    void loadMoreError();

    /**
     * 下载新应用
     * @param appInfoResponse 对应数据
     */
    void downloadNewApp(AppInfoResponse appInfoResponse);

    /**
     * 暂停下载的应用
     * @param appInfoResponse 对应数据
     */
    void pauseNewDownloadApp(AppInfoResponse appInfoResponse);
}
