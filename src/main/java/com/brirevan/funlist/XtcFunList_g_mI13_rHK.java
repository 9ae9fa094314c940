/*
 * Package-private holder whose constructor calls FunList.newInstance with no keys.
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * Description IM0413版本功能列表_HK
 */
final class XtcFunList_g_mI13_rHK {

    private final FunList funs;

    XtcFunList_g_mI13_rHK() {
        funs = FunList.newInstance();
    }

}
