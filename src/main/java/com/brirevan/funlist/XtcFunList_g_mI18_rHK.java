/*
 * Package-private holder; its constructor passes no keys to FunList.newInstance.
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * 香港版本的功能列表
 */
final class XtcFunList_g_mI18_rHK {

    private final FunList funs;

    XtcFunList_g_mI18_rHK() {
        funs = FunList.newInstance();
    }

}
