/*
 * Request body for syncAppInfo, carrying the watch's app list and uninstall list plus identity
 * fields. AppUpgradeNetManager.syncAppInfo overwrites watchId and model before sending, so callers
 * fill updateType, firmware, buildTime, appLst and uninstallList themselves.
 */
package com.brirevan.appupdate.net.bean;

import com.brirevan.appupdate.data.bean.ReportedApp;

import java.util.List;

/**
 * 手表全量上报请求对象
 */
public class SyncAppRequest {

    /**
     * Starts at 1 for every new instance; being a boxed Integer it can also be set to null, which
     * toString prints as "null".
     */
    private Integer updateType = 1; //上报标志
    private String watchId;
    private String firmware;
    private String buildTime;
    /**
     * Lists are held by reference, so the caller's own list is what gets logged and sent; either
     * list may stay null.
     */
    private List<ReportedApp> appLst;

    /**
     * 清单包名
     */
    private List<String> uninstallList;
    /**
     * 上报的机型
     */
    private String model;

    public Integer getUpdateType() {
        return updateType;
    }

    public void setUpdateType(Integer updateType) {
        this.updateType = updateType;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public List<ReportedApp> getAppLst() {
        return appLst;
    }

    public void setAppLst(List<ReportedApp> appLst) {
        this.appLst = appLst;
    }

    public List<String> getUninstallList() {
        return uninstallList;
    }

    public void setUninstallList(List<String> uninstallList) {
        this.uninstallList = uninstallList;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // Includes both full lists and is what syncAppInfo writes to the debug log.
        return "SyncAppRequest{" +
                "updateType=" + updateType +
                ", watchId='" + watchId + '\'' +
                ", firmware='" + firmware + '\'' +
                ", buildTime='" + buildTime + '\'' +
                ", appLst=" + appLst +
                ", uninstallList=" + uninstallList +
                ", model='" + model + '\'' +
                '}';
    }
}
