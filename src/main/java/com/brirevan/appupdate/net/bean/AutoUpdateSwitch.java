/*
 * Holds the store switch state returned by getAutoUpdateStatus, with both switches carried as
 * plain ints whose meaning is left to the caller.
 */
package com.brirevan.appupdate.net.bean;

/**
 * app自动升级开关
 */
public class AutoUpdateSwitch {

    private int id;
    private String watchId;
    /**
     * Defaults to 0 when never set, like every int field here.
     */
    private int autoUpdateSwitch;
    /**
     * app存量渠道开关
     */
    private int downChannelSwitch;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getAutoUpdateSwitch() {
        return autoUpdateSwitch;
    }

    public void setAutoUpdateSwitch(int autoUpdateSwitch) {
        this.autoUpdateSwitch = autoUpdateSwitch;
    }

    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }

    public void setDownChannelSwitch(int downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
    }

    @Override
    public String toString() {
        // Quotes watchId, so a null id prints as 'null' inside quotes.
        return "AutoUpdateSwitch{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", autoUpdateSwitch=" + autoUpdateSwitch +
                ", downChannelSwitch=" + downChannelSwitch +
                '}';
    }
}
