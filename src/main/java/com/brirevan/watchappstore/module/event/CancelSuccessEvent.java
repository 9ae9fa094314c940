/*
 * An immutable event that holds the package name whose download was cancelled, set once in the
 * constructor. toString shows the name in quotes.
 */
package com.brirevan.watchappstore.module.event;

/**
 * The user cancelled the download of this app.
 */
public class CancelSuccessEvent {

    private final String packageName;

    public CancelSuccessEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "CancelSuccessEvent{packageName='" + packageName + "'}";
    }
}
