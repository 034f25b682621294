/*
 * Wraps one VehicleReport so it can cross a Parcel as a single Parcelable, writing it with
 * writeParcelable and reading it with readParcelable.
 */
package com.amap.logistics.net.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆上报更新信息封装类
 *
 */
public final class VehicleInfoHolder implements Parcelable, Cloneable {

    /**
     * 车辆上报更新信息实体类
     */
    public VehicleReport vehicle;

    public VehicleInfoHolder(Parcel in) {
        // The VehicleReport class loader lets readParcelable resolve the class name written ahead
        // of the report's fields; a null vehicle reads back as null.
        vehicle = in.readParcelable(VehicleReport.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(vehicle, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VehicleInfoHolder> CREATOR = new Creator<VehicleInfoHolder>() {
        @Override
        public VehicleInfoHolder createFromParcel(Parcel in) {
            return new VehicleInfoHolder(in);
        }

        @Override
        public VehicleInfoHolder[] newArray(int size) {
            return new VehicleInfoHolder[size];
        }
    };

}
