/*
 * Names one app by package and version code; AppImgListRequest sends a list of these, one per app
 * to look up.
 */
package com.brirevan.watchappstore.net.bean;

/**
 * An app by package and version.
 */
public class AppBaseInfo {

    private String packageName;
    /**
     * Stays 0 until setVersionCode runs, so an unset version is sent as 0.
     */
    private int versionCode;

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

    @Override
    public String toString() {
        return "AppBaseInfo{" +
                "packageName='" + packageName + '\'' +
                ", versionCode=" + versionCode +
                '}';
    }
}
