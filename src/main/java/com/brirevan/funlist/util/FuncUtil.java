/*
 * Answers, through XtcFunListUtils.has, whether each of the four IXtcFunList feature keys is
 * present, with one static method per key and no state of its own.
 */
package com.brirevan.funlist.util;

import com.brirevan.utils.system.XtcFunListUtils;

import static com.brirevan.funlist.IXtcFunList.APP_STORE_AUTHOR_12002;
import static com.brirevan.funlist.IXtcFunList.APP_STORE_CLASSIFY_12001;
import static com.brirevan.funlist.IXtcFunList.NOT_INSTALL_WEB_VIEW_12003;
import static com.brirevan.funlist.IXtcFunList.SUPPORT_AUTHORITY_MANAGE_12004;

public class FuncUtil {

    /**
     * Nothing is cached here, so every call asks XtcFunListUtils again for the key.
     */
    public static boolean supportClassify() {

        return XtcFunListUtils.has(APP_STORE_CLASSIFY_12001);
    }

    public static boolean supportAuthor() {

        return XtcFunListUtils.has(APP_STORE_AUTHOR_12002);
    }

    public static boolean supportNotInstallWebView() {

        return XtcFunListUtils.has(NOT_INSTALL_WEB_VIEW_12003);
    }

    public static boolean supportAuthorityManage() {
        return XtcFunListUtils.has(SUPPORT_AUTHORITY_MANAGE_12004);
    }

}
