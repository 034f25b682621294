/*
 * Carries one order's extra details, an int kind and four strings, across an Android Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR is what the
 * platform calls to rebuild an instance.
 */
package com.amap.logistics.net.orderinfo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BaseData;

public final class OrderExtraInfo extends BaseData<Object> implements Parcelable {
    public int kind;
    public String contact;
    public String plateNo;
    public String remark;
    public String note;

    public OrderExtraInfo() {}

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The int goes first and the four strings follow in a fixed order. The Parcel constructor
        // reads them back in exactly this sequence, so adding a field means changing both.
        dest.writeInt(kind);
        dest.writeString(contact);
        dest.writeString(plateNo);
        dest.writeString(remark);
        dest.writeString(note);
    }

    public OrderExtraInfo(Parcel source) {
        super();

        kind = source.readInt();
        contact = source.readString();
        plateNo = source.readString();
        remark = source.readString();
        note = source.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<OrderExtraInfo> CREATOR = new Creator<OrderExtraInfo>() {
        @Override
        public OrderExtraInfo createFromParcel(Parcel source) {
            return new OrderExtraInfo(source);
        }

        @Override
        public OrderExtraInfo[] newArray(int size) {
            return new OrderExtraInfo[size];
        }
    };
}
