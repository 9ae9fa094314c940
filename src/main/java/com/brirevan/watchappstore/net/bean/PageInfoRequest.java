/*
 * Carries the page size and page number of a list request; it is built with both values and can be
 * parceled and rebuilt unchanged through CREATOR.
 */
package com.brirevan.watchappstore.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The page of a list to ask the store for; a Parcelable, as RequestBody writes it.
 */
public class PageInfoRequest implements Parcelable {

    private int pageSize;
    private int nowPage;

    /**
     * Values are kept as given: no check keeps pageSize above 0 or nowPage in range, so (0, -1) is
     * stored and sent as is.
     */
    public PageInfoRequest(int pageSize, int nowPage) {
        this.pageSize = pageSize;
        this.nowPage = nowPage;
    }

    /**
     * Reads pageSize before nowPage, the order writeToParcel writes them; swapping either side
     * swaps the two values.
     */
    protected PageInfoRequest(Parcel in) {
        pageSize = in.readInt();
        nowPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageSize);
        dest.writeInt(nowPage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when rebuilding the request from a Parcel.
     */
    public static final Creator<PageInfoRequest> CREATOR = new Creator<PageInfoRequest>() {
        @Override
        public PageInfoRequest createFromParcel(Parcel source) {
            return new PageInfoRequest(source);
        }

        @Override
        public PageInfoRequest[] newArray(int size) {
            return new PageInfoRequest[size];
        }
    };

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getNowPage() {
        return nowPage;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    @Override
    public String toString() {
        return "PageInfoRequest{" +
                "pageSize=" + pageSize +
                ", nowPage=" + nowPage +
                '}';
    }
}
