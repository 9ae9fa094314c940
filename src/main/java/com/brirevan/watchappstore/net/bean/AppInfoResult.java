/*
 * Holds one page of app entries along with the paging details that came with them. The response
 * mapper builds it from a successful server reply, and its fields are filled either by the
 * two-argument constructor or by the setters.
 */
package com.brirevan.watchappstore.net.bean;

import java.util.List;

public class AppInfoResult {

    private PageInfoResponse page;
    private List<AppInfoResponse> data;

    public AppInfoResult() {
    }


    public AppInfoResult(PageInfoResponse page, List<AppInfoResponse> data) {
        this.page = page;
        this.data = data;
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

    @Override
    public String toString() {
        return "AppInfoResult{" +
                "page=" + page +
                ", data=" + data +
                '}';
    }
}
