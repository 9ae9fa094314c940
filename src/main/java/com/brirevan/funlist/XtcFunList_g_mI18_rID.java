/*
 * Package-private holder whose constructor calls FunList.newInstance with no keys.
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * 印度尼西亚版本功能列表
 */
final class XtcFunList_g_mI18_rID {

    private final FunList funs;

    XtcFunList_g_mI18_rID() {
        funs = FunList.newInstance();
    }

}
