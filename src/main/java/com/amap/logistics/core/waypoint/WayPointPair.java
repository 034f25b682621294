/*
 * Pairs a start WayPointDetail and an end WayPointDetail with a type code and a name, and carries
 * them through Parcels in the order name, type, start, end. Both points go through
 * writeParcelable, so each one records its class name and may be null. The Parcel constructor
 * reads the four values back in the same order.
 */
package com.amap.logistics.core.waypoint;

import android.os.Parcel;
import android.os.Parcelable;

public final class WayPointPair implements Parcelable {

    public static final Creator<WayPointPair> CREATOR = new Creator<WayPointPair>() {
        public final WayPointPair createFromParcel(Parcel source) {
            return new WayPointPair(source);
        }

        public final WayPointPair[] newArray(int size) {
            return new WayPointPair[size];
        }
    };

    public WayPointDetail startPoint;
    public WayPointDetail endPoint;
    public int type;
    public String name;

    public WayPointPair() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        // Reordering these writes means reordering the reads at 541 to 545 in the same way.
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeParcelable(this.startPoint, flags);
        dest.writeParcelable(this.endPoint, flags);
    }

    /*
     * @param in 入参
     * 
     */
    public WayPointPair(Parcel in) {
        this.name = in.readString();
        this.type = in.readInt();
        // The read relies on the written object having been a WayPointDetail or null.
        this.startPoint = in.readParcelable(WayPointDetail.class.getClassLoader());
        // Like the start point, this read uses WayPointDetail's loader to resolve the class name
        // written at 533.
        this.endPoint = in.readParcelable(WayPointDetail.class.getClassLoader());
    }
}
