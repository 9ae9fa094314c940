/*
 * Gathers the fields of one app-info request in a plain bean filled by setters: the watch id,
 * package name, version code, firmware and model. toString prints them all for logs.
 */
package com.brirevan.common;

/**
 * Asks the store for one app's info and screenshots.
 */
public class AppImgRequest {

    private String watchId;
    private String packageName;
    /**
     * An int that stays 0 when unset, which nothing here tells apart from a real version 0.
     */
    private int versionCode;
    private String firmware;
    private String model;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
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
        return "AppImgRequest{" +
                "watchId='" + watchId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionCode=" + versionCode +
                ", firmware='" + firmware + '\'' +
                ", model='" + model + '\'' +
                '}';
    }
}
