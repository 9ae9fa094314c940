/*
 * Carries one download request: package name, action code, network mode and two flags, with
 * getters, setters and a toString. It has no ORMLite annotations, so it is never mapped to a
 * table.
 */
package com.brirevan.appupdate.data.bean;

/**
 * 请求数据类
 */
public class RequestDownload {

    private String packageName;

    /**
     * Holds an int action code, which is 0 in a new object.
     */
    private int action;

    /**
     * Spelled networkMode here but netWorkMode in LocalAppInfo, where the setter is setNetWorkMode
     * with a capital W.
     */
    private int networkMode;

    private boolean allowNotPlugin;
    private boolean highTempNotDownload;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getNetworkMode() {
        return networkMode;
    }

    public void setNetworkMode(int networkMode) {
        this.networkMode = networkMode;
    }

    public boolean isAllowNotPlugin() {
        return allowNotPlugin;
    }

    public void setAllowNotPlugin(boolean allowNotPlugin) {
        this.allowNotPlugin = allowNotPlugin;
    }

    public int getAction() {
        return action;
    }
    public void setAction(int action) {
        this.action = action;
    }

    public boolean isHighTempNotDownload() {
        return highTempNotDownload;
    }

    public void setHighTempNotDownload(boolean highTempNotDownload) {
        this.highTempNotDownload = highTempNotDownload;
    }

    @Override
    public String toString() {
        return "RequestDownload{" +
                "packageName='" + packageName + '\'' +
                ", action=" + action +
                ", networkMode=" + networkMode +
                ", allowNotPlugin=" + allowNotPlugin +
                ", highTempNotDownload=" + highTempNotDownload +
                '}';
    }
}
