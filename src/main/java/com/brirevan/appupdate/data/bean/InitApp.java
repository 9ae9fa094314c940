/*
 * Maps one row of the InitApp table through ORMLite: an id the database generates and a package
 * name, which the unique column keeps to one row per package.
 */
package com.brirevan.appupdate.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A required normal app that has been offered once and is never offered again.
 */
@DatabaseTable(tableName = "InitApp")
public class InitApp {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(unique = true)
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
