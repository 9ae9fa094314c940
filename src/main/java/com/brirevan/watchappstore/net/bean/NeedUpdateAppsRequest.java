/*
 * Identifies the watch by id, model and firmware so the store can list its apps with newer
 * versions. All three fields start null and are set before sending, and toString prints them for
 * logging.
 */
package com.brirevan.watchappstore.net.bean;

/**
 * Asks for the watch's apps that have updates.
 */
public class NeedUpdateAppsRequest {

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
        return "NeedUpdateAppsRequest{" +
                "watchId='" + watchId + '\'' +
                ", model='" + model + '\'' +
                ", firmware='" + firmware + '\'' +
                '}';
    }
}
