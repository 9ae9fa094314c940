/*
 * Integer keys for optional features, used by the per-model feature-list classes and by FuncUtil's
 * checks.
 */
package com.brirevan.funlist;

/**
 * Description 访问功能对应的key值
 */
public interface IXtcFunList {
    int BASE_APPSTORE_12000 = 12000;
    int APP_STORE_CLASSIFY_12001 = 12001;
    int APP_STORE_AUTHOR_12002 = 12002;
    int NOT_INSTALL_WEB_VIEW_12003 = 12003;
    int SUPPORT_AUTHORITY_MANAGE_12004 = 12004;
}
