package com.brirevan.watchappstore.module.callback;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.brirevan.common.AppImgResponse;

/**
 * @desc 应用详情页MVP接口
 */

public interface IAppDetailView extends MvpView {

    /**设置按钮为等待下载*/
    void showIsWaitDownloadButton();

    /**设置按钮为正在下载*/
    void showDownloadingButton();

    /**设置按钮为暂停*/
    void showPauseButton();

    /**设置按钮为安装还是卸载*/
    void showIsInstallButton();

    /**显示预装按钮*/
    void showPrepareInstallButton();

    /**显示预更新按钮*/
    void showPrepareUpdateButton();

    /**
     * 服务器判断状态异常
     */
    void updateAppStatusFail(String msg);

    /**
     * 用户App状态异常
     */
    void updateUserAppStatusFail(Throwable throwable);

    /**
     * 低版本不能操作
     */
    void updateAppStatusLowLevel();

    /**家长禁止安装*/
    void notAllowAuthorize();

    /**恢复原状*/
    void returnToTheState();

    /**订阅简介接口返回失败*/
    void loadPreviewUrlFail();

    /**订阅简介接口返回成功*/
    void loadPreviewUrlSuccess(AppImgResponse appImgResponse);

    /**展示预约WiFi按钮*/
    void showSubscribeWiFiButton();
}
