/*
 * One sampled trace point with position, timestamp, speed, bearing, accuracy and altitude, which
 * the Parcel constructor and writeToParcel convert to and from a Parcel in one fixed order.
 */
package com.amap.logistics.trace;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

public class TraceLocation implements Parcelable {

    /**精度*/
    public double accuracy;

    /**方向角*/
    public double bearing;

    /**海拔*/
    public double altitude;

    /** 轨迹点*/
    public LatLng position;

    /** 轨迹时间*/
    public long time;

    /** 速度*/
    public double speed;

    /**
     * 构造方法
     */
    public TraceLocation() {

    }

    /**
     * 构造方法
     */
    public TraceLocation(Parcel in) {
        // Reads follow writeToParcel's order, not the field declaration order; moving a line here
        // without the matching write shifts every later value into the wrong field.
        position = in.readParcelable(LatLng.class.getClassLoader());
        time = in.readLong();
        speed= in.readDouble();
        bearing = in.readDouble();
        accuracy = in.readDouble();
        altitude = in.readDouble();
    }

    public static final Creator<TraceLocation> CREATOR = new Creator<TraceLocation>() {
        @Override
        public TraceLocation createFromParcel(Parcel in) {
            return new TraceLocation(in);
        }

        @Override
        public TraceLocation[] newArray(int size) {
            return new TraceLocation[size];
        }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The position goes first as a nested Parcelable, then the time as a long and four
        // doubles.
        dest.writeParcelable(position, flags);
        dest.writeLong(time);
        dest.writeDouble(speed);
        dest.writeDouble(bearing);
        dest.writeDouble(accuracy);
        dest.writeDouble(altitude);
    }

}
