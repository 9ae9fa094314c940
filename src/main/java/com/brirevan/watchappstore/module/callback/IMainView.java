package com.brirevan.watchappstore.module.callback;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.brirevan.watchappstore.adapter.bean.IAdapterItem;

import java.util.List;

/**
 * @desc 应用列表MVP接口
 */

public interface IMainView extends MvpView {

    /**加载新应用列表成功*/
    void loadAppListSuccess(String listType, List<IAdapterItem> adapterItemList, boolean hasNext, boolean isNeedClean);

    /**网络连接错误*/
    void showNetError();

    /**加载更多数据失败*/
    void loadMoreError();

}
