/*
 * Plain mutable holder for one server reply: a result code with its description, paging info, a
 * list of app entries, a push error and a grey code. MyHttpRxJavaCallback reads code, checks it
 * against SUCCESS, and then copies out only page and data.
 */
package com.brirevan.watchappstore.net.bean;

import com.brirevan.httplib.bean.NetPushError;

import java.util.List;

/**
 * 服务器返回结果的大致格式：
 * {"code":"","desc":"","data":"","serverGreyCode":"","page":"","netPushError":""}
 */
public class MyNetBaseResult {
    /**
     * This is the only code treated as success. It is compared with equals against code, so a
     * reply whose code is null or any other string, such as "000000", counts as a failure.
     */
    public final static String SUCCESS = "000001";

    private String code;  //请求后的返回结果

    private String desc; //描述

    private PageInfoResponse page; //分页信息

    private List<AppInfoResponse> data; //APP信息

    private NetPushError netPushError; //消息推送的错误信息
    private String serverGreyCode; //服务器返回的灰度代码

    /**
     * Leaves every field null, so a value built this way fails the success check until setCode is
     * given the success string.
     */
    public MyNetBaseResult() {
    }

    public MyNetBaseResult(String code, String desc, PageInfoResponse page, List<AppInfoResponse> data, NetPushError netPushError, String serverGreyCode) {
        this.code = code;
        this.desc = desc;
        this.page = page;
        this.data = data;
        this.netPushError = netPushError;
        this.serverGreyCode = serverGreyCode;
    }

    /**
     * Static accessor that returns the same constant as SUCCESS.
     */
    public static String getSUCCESS() {
        return SUCCESS;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public PageInfoResponse getPage() {
        return page;
    }

    public void setPage(PageInfoResponse page) {
        this.page = page;
    }

    public List<AppInfoResponse> getData() {
        return data;
    }

    public void setData(List<AppInfoResponse> data) {
        this.data = data;
    }

    public NetPushError getNetPushError() {
        return netPushError;
    }

    public void setNetPushError(NetPushError netPushError) {
        this.netPushError = netPushError;
    }

    public String getServerGreyCode() {
        return serverGreyCode;
    }

    public void setServerGreyCode(String serverGreyCode) {
        this.serverGreyCode = serverGreyCode;
    }

    @Override
    public String toString() {
        return "MyNetBaseResult{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", page=" + page +
                ", data=" + data +
                ", netPushError=" + netPushError +
                ", serverGreyCode='" + serverGreyCode + '\'' +
                '}';
    }
}
