/*
 * Bundles the parameters of one download request as a mutable holder: a package name, an action
 * code, a network mode and two boolean flags. It has getters and setters for each field and a
 * toString that lists every field.
 */
package com.brirevan.watchappstore.adapter.bean;

public class RequestDownload {
    private String packageName;
    /**
     * action and networkMode are plain ints and this class does not check their range.
     */
    private int action;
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

    /**
     * The setter's name differs from its field: the argument is written straight into
     * highTempNotDownload, so passing true makes isHighTempNotDownload return true.
     */
    public void setAllowHighTempDownload(boolean highTempNotDownload) {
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
