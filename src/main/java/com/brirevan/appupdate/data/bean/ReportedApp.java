/*
 * Maps a row of the ReportedApp table through ORMLite, one row per package name, holding the
 * version code, version name and system-app flag. Setters fill it, and toString prints every field
 * except the id for logs.
 */
package com.brirevan.appupdate.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An app as last reported to the store; sent as is in the sync request.
 */
@DatabaseTable(tableName = "ReportedApp")
public class ReportedApp {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Unique, so inserting a second row for the same package fails. RxDao.insert then logs the
     * error and returns false, while RxDao.updateBy writes over the existing row.
     */
    @DatabaseField(unique = true)
    private String packageName;

    @DatabaseField
    private int versionCode;

    @DatabaseField
    private String versionName;

    // The store's system-app flag of the row.
    @DatabaseField
    private int systemApp;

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

    public int getSystemApp() {
        return systemApp;
    }

    public void setSystemApp(int systemApp) {
        this.systemApp = systemApp;
    }

    @Override
    public String toString() {
        return "ReportedApp{packageName='" + packageName + "', versionCode=" + versionCode
                + ", versionName='" + versionName + "', systemApp=" + systemApp + '}';
    }
}
