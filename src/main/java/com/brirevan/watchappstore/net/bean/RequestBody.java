/*
 * Request bean that can also travel through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the six fields in the same order, page, watchId, model, firmware,
 * version, source, because a Parcel stores no field names. CREATOR rebuilds instances from that
 * stream.
 */
package com.brirevan.watchappstore.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestBody implements Parcelable {

    private PageInfoRequest page;
    private String          watchId;
    private String          model;
    private String          firmware;
    private String          version;
    /**
     * Boxed Integer so it can stay null. For that reason it is written with writeValue, which
     * records the value's type along with it, rather than with writeInt.
     */
    private Integer         source;

    public PageInfoRequest getPage() {
        return page;
    }

    public void setPage(PageInfoRequest page) {
        this.page = page;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the class name first, so reading needs a class loader that can
        // find PageInfoRequest. A null page is written as a null marker and read back as null.
        dest.writeParcelable(this.page, flags);
        dest.writeString(this.watchId);
        dest.writeString(this.model);
        dest.writeString(this.firmware);
        dest.writeString(this.version);
        dest.writeValue(this.source);
    }

    public RequestBody() {
    }

    protected RequestBody(Parcel in) {
        this.page = in.readParcelable(PageInfoRequest.class.getClassLoader());
        this.watchId = in.readString();
        this.model = in.readString();
        this.firmware = in.readString();
        this.version = in.readString();
        // readValue returns Object, hence the cast; a null stored by writeValue comes back as
        // null.
        this.source = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestBody> CREATOR = new Parcelable.Creator<RequestBody>() {
        @Override
        public RequestBody createFromParcel(Parcel source) {
            return new RequestBody(source);
        }

        @Override
        public RequestBody[] newArray(int size) {
            return new RequestBody[size];
        }
    };

    @Override
    public String toString() {
        return "RequestBody{" +
                "page=" + page +
                ", watchId='" + watchId + '\'' +
                ", model='" + model + '\'' +
                ", firmware='" + firmware + '\'' +
                ", version='" + version + '\'' +
                ", source=" + source +
                '}';
    }
}
