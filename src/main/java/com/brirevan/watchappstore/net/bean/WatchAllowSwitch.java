/*
 * Holds per-watch switch settings and a user level, and can cross Android component boundaries
 * through Parcel. writeToParcel writes the seven fields in sequence. CREATOR calls the protected
 * Parcel constructor to read them back, so the two methods change together. A no-argument
 * constructor lets the object start empty and be filled by setters.
 */
package com.brirevan.watchappstore.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WatchAllowSwitch implements Parcelable {

    private String id;
    private String watchId;
    /**
     * The three switch fields are Strings, unlike allowDownloadSwitch, which is an int, so checks
     * on them must compare string values.
     */
    private String autoUpdateSwitch;
    private String downChannelSwitch;
    private String watchAllowSwitch;
    //用户身份，1：普通用户，2：厂商应用用户，3：厂商系统用户
    private int userAppLevel;
    //允许下载开关 1：允许 2：禁止
    private int allowDownloadSwitch;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getAutoUpdateSwitch() {
        return autoUpdateSwitch;
    }

    public void setAutoUpdateSwitch(String autoUpdateSwitch) {
        this.autoUpdateSwitch = autoUpdateSwitch;
    }

    public String getDownChannelSwitch() {
        return downChannelSwitch;
    }

    public void setDownChannelSwitch(String downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
    }

    public String getWatchAllowSwitch() {
        return watchAllowSwitch;
    }

    public void setWatchAllowSwitch(String watchAllowSwitch) {
        this.watchAllowSwitch = watchAllowSwitch;
    }

    public int getUserAppLevel() {
        return userAppLevel;
    }

    public void setUserAppLevel(int userAppLevel) {
        this.userAppLevel = userAppLevel;
    }

    public int getAllowDownloadSwitch() {
        return allowDownloadSwitch;
    }

    public void setAllowDownloadSwitch(int allowDownloadSwitch) {
        this.allowDownloadSwitch = allowDownloadSwitch;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor; this value only needs changing for
        // parcels that carry one.
        return 0;
    }

    /**
     * Fields are written in a fixed order, and the Parcel constructor must read them back in
     * exactly that order and with the same types. A new field has to go at the same position in
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.watchId);
        dest.writeString(this.autoUpdateSwitch);
        dest.writeString(this.downChannelSwitch);
        dest.writeString(this.watchAllowSwitch);
        // The two ints are written after the five strings, and the constructor's readInt calls
        // depend on that position.
        dest.writeInt(this.userAppLevel);
        dest.writeInt(this.allowDownloadSwitch);
    }

    /**
     * Leaves the string fields null and the ints at 0 until setters fill them.
     */
    public WatchAllowSwitch() {
    }

    /**
     * Each read takes the next value from the parcel. A type or position that differs from
     * writeToParcel makes this and every later field come from the wrong bytes.
     */
    protected WatchAllowSwitch(Parcel in) {
        this.id = in.readString();
        this.watchId = in.readString();
        this.autoUpdateSwitch = in.readString();
        this.downChannelSwitch = in.readString();
        this.watchAllowSwitch = in.readString();
        this.userAppLevel = in.readInt();
        this.allowDownloadSwitch = in.readInt();
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling, so it must stay public,
     * static and named exactly so.
     */
    public static final Parcelable.Creator<WatchAllowSwitch> CREATOR = new Parcelable.Creator<WatchAllowSwitch>() {
        @Override
        public WatchAllowSwitch createFromParcel(Parcel source) {
            return new WatchAllowSwitch(source);
        }

        @Override
        public WatchAllowSwitch[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel fills when it reads
            // typed arrays.
            return new WatchAllowSwitch[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field. A null string shows as null inside the quotes.
        return "WatchAllowSwitch{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", autoUpdateSwitch='" + autoUpdateSwitch + '\'' +
                ", downChannelSwitch='" + downChannelSwitch + '\'' +
                ", watchAllowSwitch='" + watchAllowSwitch + '\'' +
                ", userAppLevel=" + userAppLevel +
                ", allowDownloadSwitch=" + allowDownloadSwitch +
                '}';
    }
}
