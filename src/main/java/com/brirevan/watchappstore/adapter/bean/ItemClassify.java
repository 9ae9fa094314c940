/*
 * Holds one home-page classify entry: the RespClassify it shows plus a count used for the update
 * red dot. It is filled through plain setters and read back by getters, and toString prints both
 * fields for logging.
 */
package com.brirevan.watchappstore.adapter.bean;

import com.brirevan.watchappstore.net.bean.RespClassify;

/**
 * 主页分类item数据
 */

public class ItemClassify {

    /**分类对象*/
    private RespClassify classify;

    /**应用更新item提示红点数量*/
    private int redHotNum;

    public int getRedHotNum() {
        return redHotNum;
    }

    public void setRedHotNum(int redHotNum) {
        this.redHotNum = redHotNum;
    }

    public RespClassify getClassify() {
        return classify;
    }

    public void setClassify(RespClassify classify) {
        this.classify = classify;
    }

    @Override
    public String toString() {
        return "ItemClassify{" +
                "redHotNum=" + redHotNum +
                ", classify=" + classify +
                '}';
    }
}
