/*
 * Public holder; its constructor passes no feature keys to FunList.newInstance.
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * Description IM0413_ID版本功能列表
 */
public class XtcFunList_g_mI13_rID {

    private final FunList funs;

    public XtcFunList_g_mI13_rID() {
        funs = FunList.newInstance();
    }

}
