/*
 * Describes an app as returned by getRemoteAppInfo and queryAppUrl. It combines identity (name,
 * package, icons), version codes, and two download variants: a full package described by fullUrls,
 * fullSize and fullMD5, and a diff package described by diffUrls, diffSize and diffMD5. The class
 * only stores values; choosing between the variants and checking the MD5 strings is left to
 * callers.
 */
package com.brirevan.appupdate.net.bean;

import java.util.List;

/**
 * app网络信息对象
 */
public class RemoteAppResponse {

    /**
     * app名称
     */
    private String name;
    /**
     * icon and thumbnailIcon are separate fields; nothing here falls back from one to the other.
     */
    private String icon;
    private String packageName;
    /**
     * url is a single string, separate from the fullUrls and diffUrls lists, and no code here
     * relates them.
     */
    private String url;
    /**
     * 手表返回的手表版本号
     */
    private int watchVersionCode;
    /**
     * 下发推送的版本号
     */
    private int pushVersionCode;
    /**
     * Lists are stored and returned by reference, not copied, so changes a caller makes through a
     * getter are seen by every holder of this object; they stay null until set.
     */
    private List<String> fullUrls;
    private List<String> diffUrls;
    /**
     * Sizes are int, so they are limited to Integer.MAX_VALUE.
     */
    private int fullSize;
    private int diffSize;
    private String fullMD5;
    private String diffMD5;
    /**
     * downType, actionType and source are raw ints with no constants or range checks here; any
     * value set is kept as is.
     */
    private int downType;
    private int actionType;
    private int source;
    /**
     * 下载渠道
     */
    private int controlType;

    /**
     * 缩略图地址
     */
    private String thumbnailIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getWatchVersionCode() {
        return watchVersionCode;
    }

    public void setWatchVersionCode(int watchVersionCode) {
        this.watchVersionCode = watchVersionCode;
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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getThumbnailIcon() {
        return thumbnailIcon;
    }

    public void setThumbnailIcon(String thumbnailIcon) {
        this.thumbnailIcon = thumbnailIcon;
    }

    @Override
    public String toString() {
        // Prints all 17 fields; the lists appear through their own toString, so long URL lists
        // make long log lines.
        return "RemoteAppResponse{" +
                "name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", watchVersionCode=" + watchVersionCode +
                ", pushVersionCode=" + pushVersionCode +
                ", fullUrls=" + fullUrls +
                ", diffUrls=" + diffUrls +
                ", fullSize=" + fullSize +
                ", diffSize=" + diffSize +
                ", fullMD5='" + fullMD5 + '\'' +
                ", diffMD5='" + diffMD5 + '\'' +
                ", downType=" + downType +
                ", actionType=" + actionType +
                ", source=" + source +
                ", controlType=" + controlType +
                ", url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", thumbnailIcon='" + thumbnailIcon + '\'' +
                '}';
    }
}
