/*
 * Describes one path of a route result by adding a point list, traffic levels and an enabled flag
 * to NaviPathInfo. It is Parcelable so that RouteInfo can nest a list of these paths. In the
 * Parcel, the superclass's fields come first and these three follow. For that reason writeToParcel
 * calls super first, and the Parcel constructor calls super(in) before its own reads.
 */
package com.amap.logistics.core.routeinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.logistics.model.NaviPathInfo;

import java.util.List;

/**
 * 算路结果单条路线数据
 */
public final class RoutePathDetail extends NaviPathInfo {

    /*
     * @see android.os.Parcelable.Creator
     */
    public static final Creator<RoutePathDetail> CREATOR = new Creator<RoutePathDetail>() {
        /*
         * Parcelable.Creator接口中的实现
         * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
         */
        public final RoutePathDetail createFromParcel(Parcel source) {
            return new RoutePathDetail(source);
        }

        /*
         * Parcelable.Creator接口中的实现
         * @see android.os.Parcelable.Creator#newArray(int)
         */
        public final RoutePathDetail[] newArray(int size) {
            return new RoutePathDetail[size];
        }
    };

    /**
     * Both lists start as null, and a null list survives a Parcel round trip as null.
     */
    public List<LatLng> points = null;
    public List<TrafficLevel> trafficLevels = null;
    public boolean enabled = true;

    public RoutePathDetail() {
    }

    /*
     * 保存 RoutePathDetail数据
     * @see
     * android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    public final void writeToParcel(Parcel dest, int flags) {
        // This call must stay first so the layout matches super(in) at 193, which reads the
        // NaviPathInfo part before these fields.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(points);
        dest.writeTypedList(trafficLevels);
        dest.writeInt(enabled ? 1 : 0);
    }

    public RoutePathDetail(Parcel in) {
        super(in);
        this.points = in.createTypedArrayList(LatLng.CREATOR);
        trafficLevels = in.createTypedArrayList(TrafficLevel.CREATOR);
        // Only the value 1 is read back as true, matching the 1/0 that writeToParcel writes.
        this.enabled = in.readInt() == 1;
    }

    /*
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public final int describeContents() {
        return 0;
    }
}
