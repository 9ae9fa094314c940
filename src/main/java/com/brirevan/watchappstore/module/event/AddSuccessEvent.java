/*
 * An immutable event that carries the package name of the installed app, set once in the
 * constructor. toString shows the name in quotes.
 */
package com.brirevan.watchappstore.module.event;

/**
 * The watch installed this app.
 */
public class AddSuccessEvent {

    private final String packageName;

    public AddSuccessEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "AddSuccessEvent{packageName='" + packageName + "'}";
    }
}
