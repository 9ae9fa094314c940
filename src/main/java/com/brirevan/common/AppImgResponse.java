/*
 * Holds one app entry's data as a mutable bean: identity and version, display strings, status
 * codes, carousel image URLs, install flags, and full-package download data (URL list, size, MD5).
 * It has no logic of its own. Fields are filled either through the 19-argument constructor or
 * through setters, and read back through getters. Six fields (pushVersionCode, watchVersionCode,
 * url, fullUrl, fullSize and fullMD5) are outside both the constructor and toString, so only their
 * setters change them and they never appear in the text form.
 */
package com.brirevan.common;

import java.util.List;

public class AppImgResponse {
    /**
     * Plain int with no range check; it stays 0 unless setPushVersionCode is called, since neither
     * constructor assigns it.
     */
    private int pushVersionCode;

    public int getPushVersionCode() {
        return pushVersionCode;
    }

    public void setPushVersionCode(int pushVersionCode) {
        this.pushVersionCode = pushVersionCode;
    }

    /**
     * 应用id
     */
    private int appId;
    /**
     * 应用名称
     */
    private String name;
    /**
     * 版本号
     */
    private String versionName;
    /**
     * 应用发布时间
     */
    private String upDateShow;
    /**
     * 升级内容
     */
    private String upgradeInfo;
    /**
     * 使用说明
     */
    private String instruction;
    /**
     * 版本code
     */
    private int versionCode;
    /**
     * 应用状态显示
     */
    private String userAppStatusShow;
    /**
     * 应用状态
     */
    private int userAppStatus;
    /**
     * 应用轮播图
     */
    private List<String> imgUrls;
    /**
     * 开发者
     */
    private String developer;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 简介
     */
    private String summary;
    /**
     * 应用icon
     */
    private String thumbnailIcon;
    /**
     * 显示包大小
     */
    private String sizeShow;
    /**
     * 固件版本
     */
    private String firmware;
    /**
     * 是否允许升级安装
     */
    private int isAllowUpInstall;
    /**
     * app升级的类型  0安装app,1从来自于商城下载app
     */
    private int downType;
    /**
     * 0：离线应用 1：native应用(支持多开应用)，2：H5应用
     */
    private int controlType;
    /**
     * APP小程序url
     */
    private String url;
    /**
     * 全量更新的各个包url
     */
    private List<String> fullUrl;
    /**
     * 全量更新包大小
     */
    private double fullSize;
    /**
     * 全量更新包MD5值
     */
    private String fullMD5;

    /**
     * Like pushVersionCode, only its setter assigns it, so a freshly constructed object reports 0.
     */
    private int watchVersionCode;

    public int getWatchVersionCode() {
        return watchVersionCode;
    }

    public void setWatchVersionCode(int watchVersionCode) {
        this.watchVersionCode = watchVersionCode;
    }

    /**
     * Leaves every int at 0, fullSize at 0.0 and every String and List at null, so each getter
     * returns those defaults until the matching setter runs; for example, getImgUrls returns null
     * rather than an empty list.
     */
    public AppImgResponse() {
    }

    /**
     * Assigns its 19 arguments one to one in declaration order; the list argument is kept by
     * reference, so the caller and this object share the same imgUrls list.
     */
    public AppImgResponse(int appId, String name, String versionName, String upDateShow, String upgradeInfo, String instruction, int versionCode,
                          String userAppStatusShow, int userAppStatus, List<String> imgUrls, String developer, String packageName, String summary,
                          String thumbnailIcon, String sizeShow, String firmware, int isAllowUpInstall, int downType, int controlType) {
        this.appId = appId;
        this.name = name;
        this.versionName = versionName;
        this.upDateShow = upDateShow;
        this.upgradeInfo = upgradeInfo;
        this.instruction = instruction;
        this.versionCode = versionCode;
        this.userAppStatusShow = userAppStatusShow;
        this.userAppStatus = userAppStatus;
        // No copy is made here: adding to or clearing the passed list afterwards also changes what
        // getImgUrls returns.
        this.imgUrls = imgUrls;
        this.developer = developer;
        this.packageName = packageName;
        this.summary = summary;
        this.thumbnailIcon = thumbnailIcon;
        this.sizeShow = sizeShow;
        this.firmware = firmware;
        this.isAllowUpInstall = isAllowUpInstall;
        this.downType = downType;
        this.controlType = controlType;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpDateShow() {
        return upDateShow;
    }

    public void setUpDateShow(String upDateShow) {
        this.upDateShow = upDateShow;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(String upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUserAppStatusShow() {
        return userAppStatusShow;
    }

    public void setUserAppStatusShow(String userAppStatusShow) {
        this.userAppStatusShow = userAppStatusShow;
    }

    public int getUserAppStatus() {
        return userAppStatus;
    }

    public void setUserAppStatus(int userAppStatus) {
        this.userAppStatus = userAppStatus;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    /**
     * Stores the given list reference itself; null is accepted and later returned unchanged by
     * getImgUrls.
     */
    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumbnailIcon() {
        return thumbnailIcon;
    }

    public void setThumbnailIcon(String thumbnailIcon) {
        this.thumbnailIcon = thumbnailIcon;
    }

    public String getSizeShow() {
        return sizeShow;
    }

    public void setSizeShow(String sizeShow) {
        this.sizeShow = sizeShow;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public int getIsAllowUpInstall() {
        return isAllowUpInstall;
    }

    public void setIsAllowUpInstall(int isAllowUpInstall) {
        this.isAllowUpInstall = isAllowUpInstall;
    }

    /**
     * Returns whatever int was stored; the setter does not restrict it to the two values
     * documented on the field.
     */
    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    /**
     * Value 2 means an H5 app and equals CommonConstants.SwitchNumber.CONTROL_TYPE_H5; compare
     * against that constant rather than a literal.
     */
    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public List<String> getFullUrl() {
        return fullUrl;
    }

    /**
     * Same sharing rule as imgUrls: the list passed in is held directly, not copied.
     */
    public void setFullUrl(List<String> fullUrl) {
        this.fullUrl = fullUrl;
    }

    /**
     * Returned exactly as stored; no unit conversion or rounding is applied, so its meaning
     * matches whatever value the setter was given.
     */
    public double getFullSize() {
        return fullSize;
    }

    public void setFullSize(double fullSize) {
        this.fullSize = fullSize;
    }

    /**
     * Returns the stored digest string untouched; no case normalisation happens here, so a
     * comparison against a computed hash must handle letter case itself.
     */
    public String getFullMD5() {
        return fullMD5;
    }

    public void setFullMD5(String fullMD5) {
        this.fullMD5 = fullMD5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Builds the text from the 19 constructor fields only, wrapping each String in single
        // quotes; a null String prints as null inside the quotes and a list prints through its own
        // toString.
        return "AppImgResponse{" +
                "appId=" + appId +
                ", name='" + name + '\'' +
                ", versionName='" + versionName + '\'' +
                ", upDateShow='" + upDateShow + '\'' +
                ", upgradeInfo='" + upgradeInfo + '\'' +
                ", instruction='" + instruction + '\'' +
                ", versionCode=" + versionCode +
                ", userAppStatusShow='" + userAppStatusShow + '\'' +
                ", userAppStatus=" + userAppStatus +
                ", imgUrls=" + imgUrls +
                ", developer='" + developer + '\'' +
                ", packageName='" + packageName + '\'' +
                ", summary='" + summary + '\'' +
                ", thumbnailIcon='" + thumbnailIcon + '\'' +
                ", sizeShow='" + sizeShow + '\'' +
                ", firmware='" + firmware + '\'' +
                ", isAllowUpInstall=" + isAllowUpInstall +
                ", downType=" + downType +
                ", controlType=" + controlType +
                '}';
    }
}
