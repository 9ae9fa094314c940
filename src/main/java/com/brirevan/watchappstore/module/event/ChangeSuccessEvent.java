/*
 * Carries the name of a replaced package from AppChangedReceiver to EventBus subscribers, which
 * tell it from removals and additions by its class alone.
 */
package com.brirevan.watchappstore.module.event;

/**
 * The watch replaced this app with a new version.
 */
public class ChangeSuccessEvent {

    private final String packageName;

    public ChangeSuccessEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "ChangeSuccessEvent{packageName='" + packageName + "'}";
    }
}
