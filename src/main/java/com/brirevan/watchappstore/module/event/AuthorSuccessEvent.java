/*
 * A mutable event filled through setters after construction. Both fields start at -1, so a
 * receiver can tell a value that was never set from a real one.
 */
package com.brirevan.watchappstore.module.event;

/**
 * The store accepted an install or update of an app: its id and its new status; -1 when unset.
 */
public class AuthorSuccessEvent {

    private int appId = -1;
    private int appStatus = -1;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    @Override
    public String toString() {
        return "AuthorSuccessEvent{appId=" + appId + ", appStatus=" + appStatus + '}';
    }
}
