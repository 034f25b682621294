/*
 * Trace query for one order: adds an order id and optional start and end LatLng points to the
 * inherited time range, all carried through an Android Parcel.
 */
package com.amap.logistics.trace;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

public class OrderInfoQuery extends TraceQuery implements Parcelable {


    public String orderId;

    public LatLng startPoint = null;

    public LatLng endPoint = null;

    /**
     * This is the only constructor, and fields must be read in writeToParcel's order, with the
     * inherited times first.
     */
    public OrderInfoQuery(Parcel in) {
        super(in);
        orderId = in.readString();
        startPoint = in.readParcelable(LatLng.class.getClassLoader());
        endPoint = in.readParcelable(LatLng.class.getClassLoader());
    }

    /**
     * Hides the inherited CREATOR so that unmarshalling rebuilds this subclass rather than a plain
     * TraceQuery.
     */
    public static final Creator<OrderInfoQuery> CREATOR = new Creator<OrderInfoQuery>() {
        @Override
        public OrderInfoQuery createFromParcel(Parcel in) {
            return new OrderInfoQuery(in);
        }

        @Override
        public OrderInfoQuery[] newArray(int size) {
            return new OrderInfoQuery[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(orderId);
        dest.writeParcelable(startPoint, flags);
        dest.writeParcelable(endPoint, flags);
    }

}
