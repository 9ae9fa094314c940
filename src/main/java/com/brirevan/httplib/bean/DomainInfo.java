/*
 * Groups one named domain entry: an identifier, a data-center code, and the AppDomain and ImDomain
 * host sets that belong to it. Identity is defined by the identifier and data-center code alone,
 * so equals and hashCode let entries serve as map keys or set members regardless of their host
 * contents.
 */
package com.brirevan.httplib.bean;

import java.io.Serializable;

public class DomainInfo implements Serializable{

    private String name;
    private String domainId;
    private AppDomain appDomain;
    private ImDomain imDomain;
    private String dataCenterCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public AppDomain getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(AppDomain appDomain) {
        this.appDomain = appDomain;
    }

    public ImDomain getImDomain() {
        return imDomain;
    }

    public void setImDomain(ImDomain imDomain) {
        this.imDomain = imDomain;
    }

    public String getDataCenterCode() {
        return dataCenterCode;
    }

    public void setDataCenterCode(String dataCenterCode) {
        this.dataCenterCode = dataCenterCode;
    }

    @Override
    public String toString() {
        return "DomainInfo{" +
                "dateCenterCode='" + dataCenterCode + '\'' +
                "name='" + name + '\'' +
                "domainId='" + domainId + '\'' +
                ", appDomain=" + appDomain +
                ", imDomain=" + imDomain +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DomainInfo that = (DomainInfo) o;
        // Compares only domainId and dataCenterCode, null-safely; two entries with the same pair
        // but different names or hosts count as equal, so a set keeps only the first one added.
        return (domainId != null ?    domainId.equals(that.domainId) : that.domainId == null) &&
                (dataCenterCode != null ? dataCenterCode.equals(that.dataCenterCode) : that.dataCenterCode == null);
    }

    @Override
    public int hashCode() {
        int result = domainId != null ? domainId.hashCode() : 0;
        // Uses the same two fields as equals so that equal entries hash alike; for example, with
        // both fields null the result is 31 * 0 + 0 = 0.
        return 31 * result + (dataCenterCode != null ? dataCenterCode.hashCode() : 0);
    }
}
