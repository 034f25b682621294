/*
 * Holds one route-planning result and carries it across Android Parcels. It keeps the route
 * polyline points, alternative points, per-stretch traffic levels, via points, per-path details
 * and summary numbers. A Parcel is a flat stream with no field names, so writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. Adding, removing or reordering
 * a field means changing both methods together. Both constructors start from the same defaults.
 */
package com.amap.logistics.core.routeinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class RouteInfo implements Parcelable {

    /*
     *  实现Parcelable.Creator
     *
     */
    public static final Creator<RouteInfo> CREATOR = new Creator<RouteInfo>() {
        /*
         * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
         */
        public final RouteInfo createFromParcel(Parcel source) {
            return new RouteInfo(source);
        }

        /*
         * @see android.os.Parcelable.Creator#newArray(int)
         */
        public final RouteInfo[] newArray(int size) {
            return new RouteInfo[size];
        }
    };

    /**
     * All fields are public and mutable. The list fields may be null: writeTypedList writes -1 for
     * a null list, and createTypedArrayList turns that back into null.
     */
    public List<LatLng> routePoints;
    public List<LatLng> altPoints;
    public List<TrafficLevel> trafficStatuses;
    public LatLng origin;
    public float length;
    public int tollFee;
    public int distance;
    public String startName;
    public String endName;
    public long timeStamp;
    public int trafficLightCount;
    public int nodeCount;
    public long created;
    public int routingStrategy;
    public int distanceByToll;
    public String description;
    /**
     * Both constructors default this to -1, which is outside the range of any list index.
     */
    public int selectedIndex;
    /**
     * Defaults to true and travels in the Parcel as the int 1 or 0.
     */
    public boolean valid;
    public List<RoutePathDetail> paths;
    public String tag;

    public List<RouteViaPoint> viaPoints;
    /*
     * 构造函数
     * 
     */
    public RouteInfo() {
        valid = true;
        selectedIndex = -1;
        nodeCount = 0;
        viaPoints = null;
        tag = null;
    }

    /*
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /*
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // viaPoints is declared last but written fourth, right after the other lists, and the read
        // at 116 uses the same position.
        dest.writeTypedList(routePoints);
        dest.writeTypedList(altPoints);
        dest.writeTypedList(trafficStatuses);
        dest.writeTypedList(viaPoints);
        // writeParcelable also records the class name, so the matching read has to be given a
        // class loader.
        dest.writeParcelable(origin, flags);
        dest.writeFloat(length);
        dest.writeString(startName);
        dest.writeString(endName);
        dest.writeInt(tollFee);
        dest.writeInt(distance);
        dest.writeLong(timeStamp);
        dest.writeInt(trafficLightCount);
        dest.writeInt(nodeCount);
        dest.writeLong(created);
        dest.writeInt(routingStrategy);
        dest.writeInt(distanceByToll);
        dest.writeString(description);
        dest.writeInt(selectedIndex);
        // Only the value 1 is read back as true (see 131).
        dest.writeInt(valid ? 1 : 0);
        dest.writeTypedList(paths);
        dest.writeString(tag);
    }

    /*
     * @param in 入参
     * 
     */
    public RouteInfo(Parcel in) {
        // These defaults mirror the no-arg constructor, and every one is overwritten by the reads
        // below.
        valid = true;
        selectedIndex = -1;
        nodeCount = 0;
        viaPoints = null;
        tag = null;
        this.routePoints = in.createTypedArrayList(LatLng.CREATOR);
        this.altPoints = in.createTypedArrayList(LatLng.CREATOR);
        this.trafficStatuses = in.createTypedArrayList(TrafficLevel.CREATOR);
        this.viaPoints = in.createTypedArrayList(RouteViaPoint.CREATOR);
        this.origin = in.readParcelable(LatLng.class.getClassLoader());
        this.length = in.readFloat();
        this.startName = in.readString();
        this.endName = in.readString();
        this.tollFee = in.readInt();
        this.distance = in.readInt();
        this.timeStamp = in.readLong();
        this.trafficLightCount = in.readInt();
        this.nodeCount = in.readInt();
        this.created = in.readLong();
        this.routingStrategy = in.readInt();
        this.distanceByToll = in.readInt();
        this.description = in.readString();
        this.selectedIndex = in.readInt();
        // Any int other than 1, including a corrupt value, becomes false.
        this.valid = in.readInt() == 1;
        this.paths = in.createTypedArrayList(RoutePathDetail.CREATOR);
        this.tag = in.readString();
    }
}
