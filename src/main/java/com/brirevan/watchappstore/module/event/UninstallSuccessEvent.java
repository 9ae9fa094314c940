/*
 * Carries the name of a package removed outside a replace from AppChangedReceiver to EventBus
 * subscribers; it is immutable once built.
 */
package com.brirevan.watchappstore.module.event;

/**
 * The watch removed this app.
 */
public class UninstallSuccessEvent {

    private final String packageName;

    public UninstallSuccessEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "UninstallSuccessEvent{packageName='" + packageName + "'}";
    }
}
