package com.brirevan.watchappstore.module.callback;

import android.content.Intent;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * @desc 投诉MVP接口
 */
public interface IComplaintView extends MvpView {

    /**显示Toast提醒信息*/
    void showToast(String msg);

    /**启动页面并且销毁当前页面*/
    void startActivityAndFinish(Intent intent);
}
