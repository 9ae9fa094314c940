/*
 * Public holder; its constructor passes no feature keys to FunList.newInstance.
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * Description F4 版本功能列表
 */
public class XtcFunList_g_mF4_r {

    private final FunList funs;

    public XtcFunList_g_mF4_r() {
        funs = FunList.newInstance();
    }

}
