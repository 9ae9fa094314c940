package com.brirevan.watchappstore.interfaces;

/**
 * @desc 加载更多数据回调接口
 */

public interface ILoadMoreListener {
    /**加载更多*/
    void loadMoreData(boolean cacheLoadMore);
}
