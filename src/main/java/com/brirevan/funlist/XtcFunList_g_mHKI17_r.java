/*
 * Package-private holder whose constructor calls FunList.newInstance with no keys.
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * Description IM017 版本 HK
 */
final class XtcFunList_g_mHKI17_r {

    private final FunList funs;

    XtcFunList_g_mHKI17_r() {
        funs = FunList.newInstance();
    }

}
