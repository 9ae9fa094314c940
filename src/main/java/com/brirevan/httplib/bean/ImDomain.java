/*
 * Holds a domain config's IM gateway addresses, with a main address and a backup list each for
 * normal and grey use. It is Serializable, so it can be stored or passed whole, and its fields are
 * read and written only through the accessors.
 */
package com.brirevan.httplib.bean;

import java.io.Serializable;

/**
 * The IM gateways ("host:port") of a domain config; the backups are JSON lists of such addresses.
 */
public class ImDomain implements Serializable {

    private String imJoinDomain;
    private String imBackupDomain;
    private String imJoinGreyDomain;
    private String imGreyBackupDomain;

    public String getImJoinDomain() {
        return imJoinDomain;
    }

    public void setImJoinDomain(String imJoinDomain) {
        this.imJoinDomain = imJoinDomain;
    }

    public String getImBackupDomain() {
        return imBackupDomain;
    }

    public void setImBackupDomain(String imBackupDomain) {
        this.imBackupDomain = imBackupDomain;
    }

    public String getImJoinGreyDomain() {
        return imJoinGreyDomain;
    }

    public void setImJoinGreyDomain(String imJoinGreyDomain) {
        this.imJoinGreyDomain = imJoinGreyDomain;
    }

    public String getImGreyBackupDomain() {
        return imGreyBackupDomain;
    }

    public void setImGreyBackupDomain(String imGreyBackupDomain) {
        this.imGreyBackupDomain = imGreyBackupDomain;
    }

    /**
     * Only the two main addresses are printed; the backup lists are left out.
     */
    @Override
    public String toString() {
        return "ImDomain{imJoinDomain='" + imJoinDomain + "', imJoinGreyDomain='" + imJoinGreyDomain + "'}";
    }
}
