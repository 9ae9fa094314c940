/*
 * Mutable request bean for fetching one page of apps for the classification named by classifyId.
 * It also carries the watch id, model and firmware, with a PageInfoRequest holding the paging
 * part, and is filled through setters.
 */
package com.brirevan.watchappstore.net.bean;

public class ReqClassifyApp {

    /**
     * A primitive int, so it reads as 0 when setClassifyId is never called and can never be null.
     */
    private int classifyId;
    private String watchId;
    private String model;
    private String firmware;
    /**
     * Null until setPage is called.
     */
    private PageInfoRequest page;

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public PageInfoRequest getPage() {
        return page;
    }

    public void setPage(PageInfoRequest page) {
        this.page = page;
    }




    @Override
    public String toString() {
        return "ReqPager{" +
                "watchId='" + watchId + '\'' +
                ", model='" + model + '\'' +
                ", firmware='" + firmware + '\'' +
                ", page=" + page +
                '}';
    }
}
