/*
 * Public holder whose constructor calls FunList.newInstance with no feature keys.
 */
package com.brirevan.funlist;

import com.brirevan.utils.system.FunList;

/**
 * Description IM0413版本功能列表_MY
 */
public class XtcFunList_g_mI13_rMY {

    private final FunList funs;

    public XtcFunList_g_mI13_rMY() {
        funs = FunList.newInstance();
    }

}
