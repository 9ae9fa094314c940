/*
 * Holds one app's store listing together with fields that follow the watch's work on it, such as
 * local action, progress and network mode. The listing covers ids, names, icons, versions, sizes,
 * score, texts and download links. The bean is filled through setters or by reading a Parcel, and
 * writeToParcel and the Parcel constructor must agree field for field so that an item handed to
 * another screen comes back equal. Every int code is carried as given, and nothing here checks or
 * interprets its values. Getters hand out the fields themselves, so every holder of the same
 * object sees a change made through any reference.
 */
package com.brirevan.watchappstore.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirevan.watchappstore.adapter.bean.IAdapterItem;

import java.util.List;

/**
 * An app as the store lists it, with the watch's state of it (local action, progress, network mode); a row of the store's lists, handed between screens as a Parcelable.
 */
public class AppInfoResponse implements IAdapterItem, Parcelable {

    private int appId;
    private String name;
    private String icon;
    private String thumbnailIcon;
    private String packageName;
    private String url;
    /**
     * Several version numbers live side by side: versionCode, versionId, watchVersionCode and
     * pushVersionCode are separate fields, set and read independently, and no method here keeps
     * them in step.
     */
    private int versionCode;
    private int versionId;
    private int watchVersionCode;
    private int pushVersionCode;
    private String firmware;
    /**
     * size is a long while fullSize is an int; each is written and read with its own width, so
     * changing either type means changing both Parcel methods.
     */
    private long size;
    private String sizeShow;
    private float score;
    private int scoreNumber;
    private int suitableAge;
    private String summary;
    private String instruction;
    private String upgradeInfo;
    private int classifyId;
    private int systemApp;
    private int userAppStatus;
    private int controlType;
    private int downType;
    private List<String> fullUrl;
    private String fullMD5;
    private int fullSize;
    private int serviceAction;
    private int localAction;
    private int netWorkMode;
    private int progress;
    private int isCache;
    private int isInLocalTask;

    /**
     * Leaves every int and float at 0 and every String and list at null until setters fill them.
     */
    public AppInfoResponse() {
    }

    /**
     * Rebuilds an item by reading the 33 fields in exactly the order and type writeToParcel wrote
     * them. Reading one field out of order shifts every later field; for example, swapping the
     * versionCode and versionId reads here would silently give each the other's value.
     */
    protected AppInfoResponse(Parcel in) {
        appId = in.readInt();
        name = in.readString();
        icon = in.readString();
        thumbnailIcon = in.readString();
        packageName = in.readString();
        url = in.readString();
        versionCode = in.readInt();
        versionId = in.readInt();
        watchVersionCode = in.readInt();
        pushVersionCode = in.readInt();
        firmware = in.readString();
        // Read as a long to match writeLong; readInt here would take only part of it and misalign
        // every later field.
        size = in.readLong();
        sizeShow = in.readString();
        score = in.readFloat();
        scoreNumber = in.readInt();
        suitableAge = in.readInt();
        summary = in.readString();
        instruction = in.readString();
        upgradeInfo = in.readString();
        classifyId = in.readInt();
        systemApp = in.readInt();
        userAppStatus = in.readInt();
        controlType = in.readInt();
        downType = in.readInt();
        // Pairs with writeStringList: a list written as null is rebuilt as null, and an empty one
        // as an empty list.
        fullUrl = in.createStringArrayList();
        fullMD5 = in.readString();
        fullSize = in.readInt();
        serviceAction = in.readInt();
        localAction = in.readInt();
        netWorkMode = in.readInt();
        progress = in.readInt();
        isCache = in.readInt();
        isInLocalTask = in.readInt();
    }

    /**
     * Writes all 33 fields in the order the Parcel constructor reads them, so a new field must go
     * in at the same place in both, or items built by CREATOR get shifted values. flags is unused
     * because every field is a number, a String or a String list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(thumbnailIcon);
        dest.writeString(packageName);
        dest.writeString(url);
        dest.writeInt(versionCode);
        dest.writeInt(versionId);
        dest.writeInt(watchVersionCode);
        dest.writeInt(pushVersionCode);
        dest.writeString(firmware);
        dest.writeLong(size);
        dest.writeString(sizeShow);
        dest.writeFloat(score);
        dest.writeInt(scoreNumber);
        dest.writeInt(suitableAge);
        dest.writeString(summary);
        dest.writeString(instruction);
        dest.writeString(upgradeInfo);
        dest.writeInt(classifyId);
        dest.writeInt(systemApp);
        dest.writeInt(userAppStatus);
        dest.writeInt(controlType);
        dest.writeInt(downType);
        // Must stay between downType and fullMD5 to match the read order in the Parcel
        // constructor.
        dest.writeStringList(fullUrl);
        dest.writeString(fullMD5);
        dest.writeInt(fullSize);
        dest.writeInt(serviceAction);
        dest.writeInt(localAction);
        dest.writeInt(netWorkMode);
        dest.writeInt(progress);
        dest.writeInt(isCache);
        dest.writeInt(isInLocalTask);
    }

    /**
     * Returning 0 means the Parcel holds no file descriptors, which is true here because only
     * numbers and strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract: Android looks up this public static field by name to
     * rebuild items from an Intent or Bundle.
     */
    public static final Creator<AppInfoResponse> CREATOR = new Creator<AppInfoResponse>() {
        @Override
        public AppInfoResponse createFromParcel(Parcel source) {
            return new AppInfoResponse(source);
        }

        @Override
        public AppInfoResponse[] newArray(int size) {
            // Only allocates an array of nulls of the given size; the framework fills its slots.
            return new AppInfoResponse[size];
        }
    };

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

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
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

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSizeShow() {
        return sizeShow;
    }

    public void setSizeShow(String sizeShow) {
        this.sizeShow = sizeShow;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getScoreNumber() {
        return scoreNumber;
    }

    public void setScoreNumber(int scoreNumber) {
        this.scoreNumber = scoreNumber;
    }

    public int getSuitableAge() {
        return suitableAge;
    }

    public void setSuitableAge(int suitableAge) {
        this.suitableAge = suitableAge;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(String upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public int getSystemApp() {
        return systemApp;
    }

    public void setSystemApp(int systemApp) {
        this.systemApp = systemApp;
    }

    public int getUserAppStatus() {
        return userAppStatus;
    }

    public void setUserAppStatus(int userAppStatus) {
        this.userAppStatus = userAppStatus;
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

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this item and
     * in any Parcel written afterwards.
     */
    public List<String> getFullUrl() {
        return fullUrl;
    }

    /**
     * Keeps the caller's list by reference; null is allowed and survives parceling as null.
     */
    public void setFullUrl(List<String> fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getFullMD5() {
        return fullMD5;
    }

    public void setFullMD5(String fullMD5) {
        this.fullMD5 = fullMD5;
    }

    public int getFullSize() {
        return fullSize;
    }

    public void setFullSize(int fullSize) {
        this.fullSize = fullSize;
    }

    public int getServiceAction() {
        return serviceAction;
    }

    public void setServiceAction(int serviceAction) {
        this.serviceAction = serviceAction;
    }

    public int getLocalAction() {
        return localAction;
    }

    public void setLocalAction(int localAction) {
        this.localAction = localAction;
    }

    public int getNetWorkMode() {
        return netWorkMode;
    }

    public void setNetWorkMode(int netWorkMode) {
        this.netWorkMode = netWorkMode;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * No range is enforced: setProgress(150) or a negative value is stored and parceled as given.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getIsCache() {
        return isCache;
    }

    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    public int getIsInLocalTask() {
        return isInLocalTask;
    }

    public void setIsInLocalTask(int isInLocalTask) {
        this.isInLocalTask = isInLocalTask;
    }

    /**
     * Prints every field, including the full summary, instruction and upgradeInfo texts and each
     * fullUrl entry, so logged items can be long; a null String shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "AppInfoResponse{" +
                "appId=" + appId +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", thumbnailIcon='" + thumbnailIcon + '\'' +
                ", packageName='" + packageName + '\'' +
                ", url='" + url + '\'' +
                ", versionCode=" + versionCode +
                ", versionId=" + versionId +
                ", watchVersionCode=" + watchVersionCode +
                ", pushVersionCode=" + pushVersionCode +
                ", firmware='" + firmware + '\'' +
                ", size=" + size +
                ", sizeShow='" + sizeShow + '\'' +
                ", score=" + score +
                ", scoreNumber=" + scoreNumber +
                ", suitableAge=" + suitableAge +
                ", summary='" + summary + '\'' +
                ", instruction='" + instruction + '\'' +
                ", upgradeInfo='" + upgradeInfo + '\'' +
                ", classifyId=" + classifyId +
                ", systemApp=" + systemApp +
                ", userAppStatus=" + userAppStatus +
                ", controlType=" + controlType +
                ", downType=" + downType +
                ", fullUrl=" + fullUrl +
                ", fullMD5='" + fullMD5 + '\'' +
                ", fullSize=" + fullSize +
                ", serviceAction=" + serviceAction +
                ", localAction=" + localAction +
                ", netWorkMode=" + netWorkMode +
                ", progress=" + progress +
                ", isCache=" + isCache +
                ", isInLocalTask=" + isInLocalTask +
                '}';
    }
}
