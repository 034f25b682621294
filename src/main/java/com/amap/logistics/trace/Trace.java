/*
 * Result of a trace query: a distance plus the ordered list of TraceLocation points, written to a
 * Parcel as the distance followed by the typed list.
 */
package com.amap.logistics.trace;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *定位轨迹查询返回的结果
 */
public class Trace implements Parcelable {

    /**
     * 轨迹距离
     */
    public double distance;


    /**
     * 轨迹点的列表
     */
    public List<TraceLocation> locations;

    public Trace() {

    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(distance);
        // A null list is written as a -1 length, which createTypedArrayList in the Parcel
        // constructor turns back into null.
        dest.writeTypedList(locations);
    }


    public Trace(Parcel in) {
        distance = in.readDouble();
        locations = in.createTypedArrayList(TraceLocation.CREATOR);
    }


    public static final Creator<Trace> CREATOR = new Creator<Trace>() {

        @Override
        public Trace createFromParcel(Parcel source) {
            return new Trace(source);
        }

        @Override
        public Trace[] newArray(int size) {
            return new Trace[size];
        }

    };


    @Override
    public int describeContents() {
        return 0;
    }
}
