/*
 * Carries the two int values an empty-list row shows, an image and a description. It is an
 * IAdapterItem, so it can sit in the same List<IAdapterItem> as the other home rows.
 */
package com.brirevan.watchappstore.adapter.bean;

/**
 * 为空
 */
public class ItemEmpty implements IAdapterItem {

    /**空列表图片*/
    private int emptyImage;

    /**空列表说明*/
    private int emptyDesc;

    public int getEmptyImage() {
        return emptyImage;
    }

    public void setEmptyImage(int emptyImage) {
        this.emptyImage = emptyImage;
    }

    public int getEmptyDesc() {
        return emptyDesc;
    }

    public void setEmptyDesc(int emptyDesc) {
        this.emptyDesc = emptyDesc;
    }

    @Override
    public String toString() {
        return "ItemEmpty{" +
                "emptyImage=" + emptyImage +
                ", emptyDesc=" + emptyDesc +
                '}';
    }
}
