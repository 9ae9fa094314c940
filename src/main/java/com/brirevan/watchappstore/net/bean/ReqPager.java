/*
 * Mutable request bean for a paged app query keyed by watch id, model and firmware, with a
 * PageInfoRequest for paging. It has the same fields as ReqClassifyApp except for the
 * classification id.
 */
package com.brirevan.watchappstore.net.bean;

public class ReqPager {

    private String watchId;
    private String model;
    private String firmware;
    /**
     * Null until setPage is called, in which case toString prints "page=null".
     */
    private PageInfoRequest page;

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
