/*
 * Package-private holder; its constructor builds a FunList from keys 12001 (classify) and 12002
 * (author).
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * Description I17E 版本功能列表
 */
final class XtcFunList_g_mI17E_r {

    private final FunList funs;

    XtcFunList_g_mI17E_r() {
        funs = FunList.newInstance(IXtcFunList.APP_STORE_CLASSIFY_12001,
                IXtcFunList.APP_STORE_AUTHOR_12002);
    }

}
