/*
 * Holds the two version numbers the store returned for an app, each 0 until set. versionCode and
 * pushVersionCode are kept apart and never compared here.
 */
package com.brirevan.watchappstore.net.bean;

/**
 * The version of an app this watch can install.
 */
public class VersionResponse {

    private int versionCode;
    private int pushVersionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getPushVersionCode() {
        return pushVersionCode;
    }

    public void setPushVersionCode(int pushVersionCode) {
        this.pushVersionCode = pushVersionCode;
    }

    @Override
    public String toString() {
        return "VersionResponse{" +
                "versionCode=" + versionCode +
                ", pushVersionCode=" + pushVersionCode +
                '}';
    }
}
