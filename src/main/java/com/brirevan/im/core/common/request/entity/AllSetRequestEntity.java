/*
 * Request with command 18 that carries a session, account and registration id, a URL, a method and
 * raw header and body bytes. Each field has its own TLV tag: 1 for RID and 10 to 16 for the rest.
 * Entity's reflection-based encoder reads these tags when it serializes the request. The setters
 * for url, method and header return this so they can be chained; the other setters return nothing.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 接口注册 <br>
 */
@CommandValue(18)
public class AllSetRequestEntity extends RequestEntity {

    /**
     * 请求流水号，用于识别回应消息
     */
    @TagValue(1)
    private int RID;

    /**
     * 会话ID
     */
    @TagValue(10)
    private long dialogId;

    /**
     * 璀璨ID
     */
    @TagValue(11)
    private long imAccountId;

    /**
     * 注册ID
     */
    @TagValue(12)
    private long registId;

    /**
     * 请求url
     */
    @TagValue(13)
    private String url;

    /**
     * 请求方式
     */
    @TagValue(14)
    private int method;

    /**
     * 扩展头字段
     */
    @TagValue(15)
    private byte[] header;

    /**
     * 请求内容
     */
    @TagValue(16)
    private byte[] body;

    /**
     * Implements RequestEntity's RID accessors against this class's own tagged field, so the
     * encoder finds it among this class's declared fields.
     */
    @Override
    public int getRID() {
        return RID;
    }

    @Override
    public void setRID(int RID) {
        this.RID = RID;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns this so it can be chained, e.g. new
     * AllSetRequestEntity().setUrl(u).setMethod(m).setHeader(h).
     */
    public AllSetRequestEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getMethod() {
        return method;
    }

    public AllSetRequestEntity setMethod(int method) {
        this.method = method;
        return this;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * Returns void, unlike setHeader, so a chain has to end before setBody.
     */
    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getHeader() {
        return header;
    }

    public AllSetRequestEntity setHeader(byte[] header) {
        this.header = header;
        return this;
    }

    /**
     * Leaves out header and body, so logs never show the raw byte payloads.
     */
    @Override
    public String toString() {
        return "AllSetRequestEntity{" +
                "RID=" + RID +
                ", dialogId=" + dialogId +
                ", imAccountId=" + imAccountId +
                ", registId=" + registId +
                ", url='" + url + '\'' +
                ", method=" + method +
                '}';
    }
}
