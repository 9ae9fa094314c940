package com.brirevan.watchappstore.module.callback;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.brirevan.watchappstore.adapter.bean.ItemClassify;

import java.util.List;

/**
 * @desc 分类列表MVP接口
 */

public interface IClassifyView extends MvpView {

    /**显示推荐列表*/
    void showClassifyList(List<ItemClassify> classifyList);

    /**未检测到网络连接*/
    void showNetError();

    /**更新提醒红点数量*/
    void updateUpdateRedDotNum(ItemClassify itemClassify);
}
