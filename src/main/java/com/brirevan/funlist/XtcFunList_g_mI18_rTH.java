/*
 * Package-private holder whose constructor calls FunList.newInstance with no keys.
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * 泰国版本的功能列表
 */
final class XtcFunList_g_mI18_rTH {

    private final FunList funs;

    XtcFunList_g_mI18_rTH() {
        funs = FunList.newInstance();
    }

}
