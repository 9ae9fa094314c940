/*
 * Gathers one complaint, keyed by account id rather than watch id, with the app, its version code,
 * an int type, a text category and the user's text. Fields start at null or 0 and change only
 * through setters.
 */
package com.brirevan.watchappstore.net.bean;

/**
 * A user's complaint about an app.
 */
public class ComplaintAppBean {

    private String accountId;
    private int appId;
    private int verCode;
    private int type;
    /**
     * Unlike type, commentType is a String; the two are set separately, and nothing here ties one
     * to the other.
     */
    private String commentType;
    /**
     * Stored at any length and sent as set; this bean applies no limit of its own.
     */
    private String content;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ComplaintAppBean{" +
                "accountId='" + accountId + '\'' +
                ", appId=" + appId +
                ", verCode=" + verCode +
                ", type=" + type +
                ", commentType='" + commentType + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
