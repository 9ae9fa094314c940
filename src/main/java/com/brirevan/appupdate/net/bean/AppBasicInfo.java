/*
 * Pairs an integer version code with a version name in a plain bean. Unset fields stay 0 and null,
 * and toString prints both for logs.
 */
package com.brirevan.appupdate.net.bean;

/**
 * The version of an APK file.
 */
public class AppBasicInfo {

    private int versionCode;
    private String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // The name is quoted, so leading or trailing spaces stay visible in log lines.
        return "AppBasicInfo{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
