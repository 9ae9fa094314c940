/*
 * Holds the code and description of a push error that arrives inside a NetBaseResult and is
 * reached through its getNetPushError.
 */
package com.brirevan.httplib.bean;

/**
 * The error of a push that the server sends with an answer.
 */
public class NetPushError {

    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "NetPushError{code='" + code + "', desc='" + desc + "'}";
    }
}
