/*
 * Carries a report's extra details, an int kind plus four strings, through an Android Parcel.
 * writeToParcel and the Parcel constructor must list the fields in the same order, and CREATOR
 * rebuilds instances for the platform.
 */
package com.amap.logistics.net.report;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BaseData;

public final class ReportExtraInfo extends BaseData<Object> implements Parcelable {
    public int kind;
    public String contact;
    public String plateNo;
    public String remark;
    public String note;

    public ReportExtraInfo() {}

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The strings may be null; writeString marks them so readString returns null again, while
        // kind always arrives as a plain int.
        dest.writeInt(kind);
        dest.writeString(contact);
        dest.writeString(plateNo);
        dest.writeString(remark);
        dest.writeString(note);
    }

    public ReportExtraInfo(Parcel source) {
        super();

        kind = source.readInt();
        contact = source.readString();
        plateNo = source.readString();
        remark =  source.readString();
        note =  source.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<ReportExtraInfo> CREATOR = new Creator<ReportExtraInfo>() {
        @Override
        public ReportExtraInfo createFromParcel(Parcel source) {
            return new ReportExtraInfo(source);
        }

        @Override
        public ReportExtraInfo[] newArray(int size) {
            return new ReportExtraInfo[size];
        }
    };
}
