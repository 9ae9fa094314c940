/*
 * Describes one pushed app as a plain mutable bean. It holds identity and display fields, three
 * separate version codes, and two download variants (full and diff), each with URLs, a size and an
 * MD5. It also has int fields for download type, status, control type and isFromLocal. Nothing
 * here checks or links the values. Unset ints read as 0, strings and lists as null, and toString
 * prints every field for logs.
 */
package com.brirevan.common;

import java.util.List;

/**
 * A push from the store: the app to install, update or uninstall, and where to get it.
 */
public class PushBean {

    private String accountId;
    private String name;
    private String icon;
    private String packageName;
    /**
     * A single URL alongside the fullUrls and diffUrls lists; this class does not decide which one
     * a download uses.
     */
    private String url;
    /**
     * versionCode, watchVersionCode and pushVersionCode are independent ints; any ordering between
     * them is up to the code that fills them.
     */
    private int versionCode;
    private int watchVersionCode;
    private int pushVersionCode;
    /**
     * The full and diff groups pair up by name: fullUrls, fullSize and fullMD5 go together, as do
     * diffUrls, diffSize and diffMD5.
     */
    private List<String> fullUrls;
    private List<String> diffUrls;
    /**
     * Sizes are ints, so the largest value they can hold is 2 147 483 647, just under 2 GiB.
     */
    private int fullSize;
    private int diffSize;
    /**
     * Kept as plain strings; no format or case is checked here.
     */
    private String fullMD5;
    private String diffMD5;
    private int downType;
    private int status;
    private int controlType;
    /**
     * An int rather than a boolean, so any value is possible; it is 0 when never set.
     */
    private int isFromLocal;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getWatchVersionCode() {
        return watchVersionCode;
    }

    public void setWatchVersionCode(int watchVersionCode) {
        this.watchVersionCode = watchVersionCode;
    }

    public int getPushVersionCode() {
        return pushVersionCode;
    }

    public void setPushVersionCode(int pushVersionCode) {
        this.pushVersionCode = pushVersionCode;
    }

    public List<String> getFullUrls() {
        return fullUrls;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getFullUrls.
     * setDiffUrls does the same.
     */
    public void setFullUrls(List<String> fullUrls) {
        this.fullUrls = fullUrls;
    }

    public List<String> getDiffUrls() {
        return diffUrls;
    }

    public void setDiffUrls(List<String> diffUrls) {
        this.diffUrls = diffUrls;
    }

    public int getFullSize() {
        return fullSize;
    }

    public void setFullSize(int fullSize) {
        this.fullSize = fullSize;
    }

    public int getDiffSize() {
        return diffSize;
    }

    public void setDiffSize(int diffSize) {
        this.diffSize = diffSize;
    }

    public String getFullMD5() {
        return fullMD5;
    }

    public void setFullMD5(String fullMD5) {
        this.fullMD5 = fullMD5;
    }

    public String getDiffMD5() {
        return diffMD5;
    }

    public void setDiffMD5(String diffMD5) {
        this.diffMD5 = diffMD5;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public int getIsFromLocal() {
        return isFromLocal;
    }

    public void setIsFromLocal(int isFromLocal) {
        this.isFromLocal = isFromLocal;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, with the elements in brackets.
        return "PushBean{" +
                "accountId='" + accountId + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", packageName='" + packageName + '\'' +
                ", url='" + url + '\'' +
                ", versionCode=" + versionCode +
                ", watchVersionCode=" + watchVersionCode +
                ", pushVersionCode=" + pushVersionCode +
                ", fullUrls=" + fullUrls +
                ", diffUrls=" + diffUrls +
                ", fullSize=" + fullSize +
                ", diffSize=" + diffSize +
                ", fullMD5='" + fullMD5 + '\'' +
                ", diffMD5='" + diffMD5 + '\'' +
                ", downType=" + downType +
                ", status=" + status +
                ", controlType=" + controlType +
                ", isFromLocal=" + isFromLocal +
                '}';
    }
}
