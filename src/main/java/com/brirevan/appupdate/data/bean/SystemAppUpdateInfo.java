/*
 * Wraps a list of SystemApp entries; the list is null until set, and toString prints it through
 * each element's toString.
 */
package com.brirevan.appupdate.data.bean;

import java.util.List;

public class SystemAppUpdateInfo {
    private List<SystemApp> applicationList;

    public List<SystemApp> getApplicationList() {
        return applicationList;
    }

    public void setApplicationList(List<SystemApp> applicationList) {
        this.applicationList = applicationList;
    }

    @Override
    public String toString() {
        return "SystemAppUpdateInfo{" +
                "applicationList=" + applicationList +
                '}';
    }
}
