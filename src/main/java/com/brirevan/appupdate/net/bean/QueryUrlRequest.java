/*
 * Bundles a list of package names with the watch's firmware and model strings in one request bean.
 * toString prints the list through the list's own toString.
 */
package com.brirevan.appupdate.net.bean;

import java.util.List;

/**
 * Asks the store for the download links of these packages.
 */
public class QueryUrlRequest {

    private List<String> packageNameList;
    private String firmware;
    private String model;

    public List<String> getPackageNameList() {
        return packageNameList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * request.
     */
    public void setPackageNameList(List<String> packageNameList) {
        this.packageNameList = packageNameList;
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
        return "QueryUrlRequest{" +
                "packageNameList=" + packageNameList +
                ", firmware='" + firmware + '\'' +
                ", model='" + model + '\'' +
                '}';
    }
}
