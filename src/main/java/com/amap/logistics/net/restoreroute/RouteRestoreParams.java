/*
 * Carries an order id, a byte payload, start and end coordinates and a text field across an
 * Android Parcel, rebuilt through CREATOR. The Parcel constructor must read the five values in the
 * same order writeToParcel writes them.
 */
package com.amap.logistics.net.restoreroute;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

public final class RouteRestoreParams implements Parcelable {
    public String orderId;
    public byte[] data;
    public LatLng startPoint = null;  // 起点
    public LatLng endPoint = null;    // 终点
    public String info = null;

    public RouteRestoreParams() {}

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        // writeByteArray stores a length and then the bytes. On the way back, createByteArray
        // returns a fresh array, or null when null was written.
        dest.writeByteArray(data);
        dest.writeParcelable(startPoint, flags);
        dest.writeParcelable(endPoint, flags);
        dest.writeString(info);
    }

    public RouteRestoreParams(Parcel source) {
        orderId = source.readString();
        data = source.createByteArray();
        // Null points are allowed and readParcelable returns null for them; LatLng's class loader
        // is used to find its CREATOR.
        startPoint = source.readParcelable(LatLng.class.getClassLoader());
        endPoint = source.readParcelable(LatLng.class.getClassLoader());
        info = source.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<RouteRestoreParams> CREATOR = new Creator<RouteRestoreParams>() {
        @Override
        public RouteRestoreParams createFromParcel(Parcel source) {
            return new RouteRestoreParams(source);
        }

        @Override
        public RouteRestoreParams[] newArray(int size) {
            return new RouteRestoreParams[size];
        }
    };
}
