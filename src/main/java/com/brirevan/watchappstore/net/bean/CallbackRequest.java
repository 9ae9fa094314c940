/*
 * Carries the result of one action on the watch back to the store: which watch and package, the
 * action and its status as int codes, the download type and the versions involved. Fields start at
 * null or 0 and are filled by setters. Nothing here checks the codes, so any int that is set is
 * sent unchanged.
 */
package com.brirevan.watchappstore.net.bean;

/**
 * Tells the store how an action on an app ended, or the user's install network.
 */
public class CallbackRequest {

    private String watchId;
    private String packageName;
    private int action;
    private int status;
    private int downType;
    private int versionCode;
    /**
     * Sent next to versionCode as its own number; the caller copies in both, since this class
     * never derives one from the other.
     */
    private int pushVersionCode;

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

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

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
        return "CallbackRequest{" +
                "watchId='" + watchId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", action=" + action +
                ", status=" + status +
                ", downType=" + downType +
                ", versionCode=" + versionCode +
                ", pushVersionCode=" + pushVersionCode +
                '}';
    }
}
