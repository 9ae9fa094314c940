/*
 * Carries the app settings that the HTTP layer asks OnGetAppInfoListener for; it is a plain holder
 * that puts no checks on its values, and its getters return whatever was last set, null for text
 * never set.
 */
package com.brirevan.httplib.bean;

/**
 * What the HTTP layer knows of the calling app: the encryption switch, the grey flag (a positive
 * number means grey), the RSA public key and the version.
 */
public class AppInfo {

    private int encSwitch;
    private String grey;
    private String rsaPublicKey;
    private String version;

    public int getEncSwitch() {
        return encSwitch;
    }

    public void setEncSwitch(int encSwitch) {
        this.encSwitch = encSwitch;
    }

    public String getGrey() {
        return grey;
    }

    public void setGrey(String grey) {
        this.grey = grey;
    }

    public String getRsaPublicKey() {
        return rsaPublicKey;
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The RSA key is left out, so logging the object does not print it.
     */
    @Override
    public String toString() {
        return "AppInfo{encSwitch=" + encSwitch + ", grey='" + grey + "', version='" + version + "'}";
    }
}
