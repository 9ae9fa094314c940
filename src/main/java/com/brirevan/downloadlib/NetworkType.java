/*
 * Integer codes for which connections allow downloading: none, any, or Wi-Fi only.
 */
package com.brirevan.downloadlib;

public class NetworkType {

    public static final int NETWORK_NO = 0;//所有网络都不允许下载


    public static final int NETWORK_ANY_ENABLE = 1;//所有网络都允许下载


    public static final int NETWORK_ONLY_WIFI = 2;// 只有 <code>WIFI</code>才能下载


}
