package com.brirevan.watchappstore.interfaces;

import com.brirevan.watchappstore.net.bean.RespClassify;

/**
 * @desc 点击分类回调接口
 */

public interface IClickClassifyListener {

    /**点击了分类*/
    void onClickClassify(RespClassify respClassify);
}
