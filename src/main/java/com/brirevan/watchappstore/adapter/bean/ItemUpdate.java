/*
 * Wraps the list of apps awaiting update as one IAdapterItem row; the setter stores the list
 * reference as given and the getter returns that same reference, so later changes made through
 * either side are visible to the other.
 */
package com.brirevan.watchappstore.adapter.bean;

import com.brirevan.watchappstore.net.bean.AppInfoResponse;

import java.util.List;

/**
 * 应用批量更新item数据
 */

public class ItemUpdate implements IAdapterItem {

    /**此类应用的列表数据*/
    private List<AppInfoResponse> needUpdateApp;

    public List<AppInfoResponse> getNeedUpdateApp() {
        return needUpdateApp;
    }

    public void setNeedUpdateApp(List<AppInfoResponse> needUpdateApp) {
        this.needUpdateApp = needUpdateApp;
    }

    @Override
    public String toString() {
        return "ItemUpdate{" +
                "needUpdateApp=" + needUpdateApp +
                '}';
    }
}
