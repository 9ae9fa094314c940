/*
 * Gathers a score for one app version, identified by watch id, app id and version id, into a
 * request body. Fields start at null or 0 and are set before sending.
 */
package com.brirevan.watchappstore.net.bean;

/**
 * A user's score of an app version.
 */
public class CommentScoreBean {

    private String watchId;
    private int appId;
    private int verId;
    /**
     * An int with no range check here: whatever value the screen sets is sent unchanged.
     */
    private int score;
    private int type;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getVerId() {
        return verId;
    }

    public void setVerId(int verId) {
        this.verId = verId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CommentScoreBean{" +
                "watchId='" + watchId + '\'' +
                ", appId=" + appId +
                ", verId=" + verId +
                ", score=" + score +
                ", type=" + type +
                '}';
    }
}
