/*
 * Carries one install, update or uninstall request: the watch and account, the package and its two
 * version numbers, and codes for type, status, action, control type and download type. Fields
 * start at null or 0 and are set one by one before sending, and toString prints all of them for
 * logging.
 */
package com.brirevan.watchappstore.net.bean;

/**
 * Asks the store to install, update or uninstall an app for this watch.
 */
public class UpdateUserAppstatus {

    private String watchId;
    /**
     * Both watchId and accountId are sent, and each stays null unless its setter runs.
     */
    private String accountId;
    /**
     * The only code kept as a String; status, action, controlType and downType are ints, like the
     * fields of the same name in AppInfoResponse.
     */
    private String type;
    private String packageName;
    private int versionCode;
    /**
     * pushVersionCode travels beside versionCode as a separate value; nothing here fills one from
     * the other, so an unset one is sent as 0.
     */
    private int pushVersionCode;
    private int status;
    private int action;
    private int controlType;
    private int downType;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public int getPushVersionCode() {
        return pushVersionCode;
    }

    public void setPushVersionCode(int pushVersionCode) {
        this.pushVersionCode = pushVersionCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    @Override
    public String toString() {
        return "UpdateUserAppstatus{" +
                "watchId='" + watchId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", type='" + type + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionCode=" + versionCode +
                ", pushVersionCode=" + pushVersionCode +
                ", status=" + status +
                ", action=" + action +
                ", controlType=" + controlType +
                ", downType=" + downType +
                '}';
    }
}
