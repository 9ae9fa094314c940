/*
 * Carries one app's package and version code together with the watch's firmware and model, so the
 * store can answer for this exact device. Every field starts at null or 0 and changes only through
 * its setter, and nothing checks that the firmware strings are filled.
 */
package com.brirevan.watchappstore.net.bean;

/**
 * Asks which version of an app this watch's firmware can install.
 */
public class AppSupportVersion {

    private String packageName;
    private int versionCode;
    /**
     * Kept apart from firmware: the two Strings are set and sent independently, and no code here
     * compares them.
     */
    private String supportFirmware;
    private String firmware;
    private String model;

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

    public String getSupportFirmware() {
        return supportFirmware;
    }

    public void setSupportFirmware(String supportFirmware) {
        this.supportFirmware = supportFirmware;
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
        return "AppSupportVersion{" +
                "packageName='" + packageName + '\'' +
                ", versionCode=" + versionCode +
                ", supportFirmware='" + supportFirmware + '\'' +
                ", firmware='" + firmware + '\'' +
                ", model='" + model + '\'' +
                '}';
    }
}
