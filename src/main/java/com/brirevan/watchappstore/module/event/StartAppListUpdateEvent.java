/*
 * Carries a list of AppInfoResponse entries as an event payload; callers fill it with the setter
 * and readers take it back with the getter, and toString prints the list for logging.
 */
package com.brirevan.watchappstore.module.event;

import com.brirevan.watchappstore.net.bean.AppInfoResponse;

import java.util.List;

/**
 * 启动程序更新启动列表
 */
public class StartAppListUpdateEvent {
    private List<AppInfoResponse> appInfoList;

    public List<AppInfoResponse> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<AppInfoResponse> appInfoList) {
        this.appInfoList = appInfoList;
    }

    @Override
	public String toString() {
		return "StartAppListUpdateEvent{" +
				"appInfoList=" + appInfoList +
				'}';
	}
}
