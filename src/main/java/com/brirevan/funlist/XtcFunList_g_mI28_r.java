/*
 * Package-private holder; its constructor builds a FunList from classify 12001, author 12002 and
 * not-install-web-view 12003.
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * Description IM0428手表的的功能列表
 */
final class XtcFunList_g_mI28_r {

    private final FunList funs;

    XtcFunList_g_mI28_r() {
        funs = FunList.newInstance(IXtcFunList.APP_STORE_CLASSIFY_12001,
                IXtcFunList.APP_STORE_AUTHOR_12002,
                IXtcFunList.NOT_INSTALL_WEB_VIEW_12003);
    }

}
