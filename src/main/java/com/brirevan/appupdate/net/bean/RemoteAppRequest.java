/*
 * Holds the three strings the app-list request sends: the watch id, model and firmware, each set
 * on its own. Any field left unset stays null and prints as 'null' in toString.
 */
package com.brirevan.appupdate.net.bean;

/**
 * Asks the store for the watch's latest app list.
 */
public class RemoteAppRequest {

    private String watchId;
    private String model;
    private String firmware;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    @Override
    public String toString() {
        return "RemoteAppRequest{" +
                "watchId='" + watchId + '\'' +
                ", model='" + model + '\'' +
                ", firmware='" + firmware + '\'' +
                '}';
    }
}
