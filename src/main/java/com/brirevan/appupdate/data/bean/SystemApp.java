/*
 * Holds one bundle entry as a plain bean read and written through setters. Entries are ordered by
 * priority alone; the package, version code and name play no part in the comparison.
 */
package com.brirevan.appupdate.data.bean;

/**
 * One app of the system bundle, from its configure.xml. Sorting puts the lowest priority number
 * first, the order in which the bundle is installed.
 */
public class SystemApp implements Comparable<SystemApp> {

    private String packageName;
    private int versionCode;
    private String versionName;
    private int priority;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(SystemApp other) {
        // Integer.compare avoids the overflow that subtracting could hit. Priorities 1 and 3 give
        // a negative result, so 1 sorts first. Equal priorities give 0, and a stable sort keeps
        // them in input order.
        return Integer.compare(priority, other.priority);
    }

    @Override
    public String toString() {
        return "SystemApp{packageName='" + packageName + "', versionCode=" + versionCode
                + ", versionName='" + versionName + "', priority=" + priority + '}';
    }
}
