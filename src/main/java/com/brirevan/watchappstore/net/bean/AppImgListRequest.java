/*
 * Gathers the watch id, its firmware and model, and the apps to look up into one request. Every
 * field starts null and is set through the setters before sending.
 */
package com.brirevan.watchappstore.net.bean;

import java.util.List;

/**
 * Asks the store for the info and screenshots of several apps.
 */
public class AppImgListRequest {

    private String watchId;
    /**
     * Held by reference, not copied, so changes to the list after setAppLst show in the request
     * and in toString, which prints each AppBaseInfo.
     */
    private List<AppBaseInfo> appLst;
    private String firmware;
    private String model;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<AppBaseInfo> getAppLst() {
        return appLst;
    }

    public void setAppLst(List<AppBaseInfo> appLst) {
        this.appLst = appLst;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return "AppImgListRequest{" +
                "watchId='" + watchId + '\'' +
                ", appLst=" + appLst +
                ", firmware='" + firmware + '\'' +
                ", model='" + model + '\'' +
                '}';
    }
}
