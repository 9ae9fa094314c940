/*
 * Package-private holder; its constructor passes no keys to FunList.newInstance.
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * Description 台湾版本的功能列表
 */
final class XtcFunList_g_mI18_rTW {

    private final FunList funs;

    XtcFunList_g_mI18_rTW() {
        funs = FunList.newInstance();
    }

}
