/*
 * Wraps the one String the store returns after a status change; getDepends hands it back as
 * received, null included, so callers must test it before use.
 */
package com.brirevan.watchappstore.net.bean;

/**
 * The store's answer to a status change: the apps it depends on, which are not installed, or null.
 */
public class UpdateUserAppStatusResponse {

    private String depends;

    public String getDepends() {
        return depends;
    }

    public void setDepends(String depends) {
        this.depends = depends;
    }

    @Override
    public String toString() {
        return "UpdateUserAppStatusResponse{" +
                "depends='" + depends + '\'' +
                '}';
    }
}
