package com.brirevan.watchappstore.interfaces;

import com.brirevan.watchappstore.net.bean.AppInfoResponse;

/**
 * @desc 点击应用回调接口
 */

public interface IClickAppListener {

    /**点击了应用*/
    void onClickApp(AppInfoResponse appInfoResponse, int position);

    /**长按了应用*/
    void onLongClickApp(AppInfoResponse appInfoResponse, int position);
}
