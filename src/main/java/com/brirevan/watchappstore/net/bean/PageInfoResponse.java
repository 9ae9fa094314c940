/*
 * Holds the paging figures the store returned with a list, read back through the getters; every
 * field stays 0 until set.
 */
package com.brirevan.watchappstore.net.bean;

/**
 * The page of a list the store answered with.
 */
public class PageInfoResponse {

    private int nowPage;
    private int pageSize;
    /**
     * Kept as sent: nothing here checks that nowPage stays within totalPage or that totalRecord
     * matches pageSize times totalPage.
     */
    private int totalPage;
    private int totalRecord;

    public int getNowPage() {
        return nowPage;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    @Override
    public String toString() {
        return "PageInfoResponse{" +
                "nowPage=" + nowPage +
                ", pageSize=" + pageSize +
                ", totalPage=" + totalPage +
                ", totalRecord=" + totalRecord +
                '}';
    }
}
