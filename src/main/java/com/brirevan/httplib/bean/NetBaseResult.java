/*
 * Models the server's JSON envelope, which HttpRxJavaCallback unwraps by comparing code with
 * SUCCESS and returning data.
 */
package com.brirevan.httplib.bean;

/**
 * The server's answer: {"code":"","desc":"","data":...,"serverGreyCode":"","netPushError":...}.
 */
public class NetBaseResult<T> {

    /**
     * Compared with equals on the code text, so it must match character for character, leading
     * zeros included.
     */
    public static final String SUCCESS = "000001";

    private String code;
    private String desc;
    private T data;
    /**
     * The push error and the grey code have no setters, so only deserialization fills them.
     */
    private NetPushError netPushError;
    private String serverGreyCode;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public NetPushError getNetPushError() {
        return netPushError;
    }

    public String getServerGreyCode() {
        return serverGreyCode;
    }

    /**
     * The push error and the grey code are not printed.
     */
    @Override
    public String toString() {
        return "NetBaseResult{code='" + code + "', desc='" + desc + "', data=" + data + '}';
    }
}
