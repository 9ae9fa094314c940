package com.brirevan.watchappstore.net.bean;

import java.util.List;

/**
 * The store's answer to a status change: the packages the app depends on.
 */
public class UpdateUserAppStatusResponse {

    private List<String> depends;

    public List<String> getDepends() {
        return depends;
    }

    public void setDepends(List<String> depends) {
        this.depends = depends;
    }

    @Override
    public String toString() {
        return "UpdateUserAppStatusResponse{" +
                "depends=" + depends +
                '}';
    }
}
