/*
 * Package-private holder; its constructor builds a FunList from classify 12001, author 12002 and
 * authority management 12004.
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * Description IM0420版本的功能列表
 */
final class XtcFunList_g_mI20_r {

    private final FunList funs;

    XtcFunList_g_mI20_r() {
        funs = FunList.newInstance(IXtcFunList.APP_STORE_CLASSIFY_12001,
                IXtcFunList.APP_STORE_AUTHOR_12002,
                IXtcFunList.SUPPORT_AUTHORITY_MANAGE_12004);
    }

}
