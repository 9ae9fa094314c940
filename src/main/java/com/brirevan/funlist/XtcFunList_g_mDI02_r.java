/*
 * Public holder; its constructor builds a FunList from keys 12001 and 12002, classify and author
 * only.
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * Description DI02 版本功能列表
 */
public class XtcFunList_g_mDI02_r {

    private final FunList funs;

    public XtcFunList_g_mDI02_r() {
        funs = FunList.newInstance(IXtcFunList.APP_STORE_CLASSIFY_12001,
                IXtcFunList.APP_STORE_AUTHOR_12002);
    }

}
