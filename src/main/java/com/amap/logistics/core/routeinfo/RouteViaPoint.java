/*
 * A via point of a planned route that can be passed between components as a Parcelable. It carries
 * its name, POI id, coordinate and its position in the route's point list.
 */
package com.amap.logistics.core.routeinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * 规划路线上的途经点
 */
public final class RouteViaPoint implements Parcelable {

    public String name;        // 途经点名称
    public String poiId;       // 途经点POI编号
    public LatLng point;       // 途经点坐标
    /**
     * Stays -1 until an index is assigned.
     */
    public int pointIndex = -1; // 途经点在路线坐标串(routePoints)中的序号

    public RouteViaPoint() {
    }

    /**
     * Fields must be read in the order writeToParcel wrote them: name, poiId, point, pointIndex.
     */
    public RouteViaPoint(Parcel in) {
        name = in.readString();
        poiId = in.readString();
        // LatLng's class loader is passed so its own Parcelable can be rebuilt.
        point = in.readParcelable(LatLng.class.getClassLoader());
        pointIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(poiId);
        dest.writeParcelable(point, flags);
        dest.writeInt(pointIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RouteViaPoint> CREATOR = new Creator<RouteViaPoint>() {
        @Override
        public RouteViaPoint createFromParcel(Parcel source) {
            return new RouteViaPoint(source);
        }

        @Override
        public RouteViaPoint[] newArray(int size) {
            return new RouteViaPoint[size];
        }
    };
}
