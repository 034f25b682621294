/*
 * Holds the parameters of a track search: keyword, city, a start and end time, search type,
 * address, and start and end coordinates. searchType is 1 after the no-arg constructor, while the
 * Parcel constructor overwrites it with whatever int was written. Both directions share one field
 * order, with strings and longs first and the two LatLng values last.
 */
package com.amap.logistics.net.trsearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;

/**
 * 轨迹搜索参数类
 *
 */
public final class TrackSearchRequest implements Parcelable, Cloneable {

    /**
     * 关键字
     */
    public String keyword;

    /**
     * 城市
     */
    public String city;

    /**
     * 开始时间
     */
    public long startTime;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 搜索类型
     */
    public int searchType = 1;

    /**
     * 地址
     */
    public String address;

    /**
     * 起点坐标
     */
    public LatLng fromLocation;

    /**
     * 终点坐标
     */
    public LatLng toLocation;

    public TrackSearchRequest() {
        new HashMap<>(16);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
        dest.writeString(city);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(searchType);
        dest.writeString(address);
        // Both locations go through writeParcelable, which records the class name and accepts
        // null, so reading them needs the LatLng class loader.
        dest.writeParcelable(fromLocation, flags);
        dest.writeParcelable(toLocation, flags);
    }

    public TrackSearchRequest(Parcel in) {
        new HashMap<>(16);
        keyword = in.readString();
        city = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        // The read replaces the default of 1, so a sender's 0 arrives as 0.
        searchType = in.readInt();
        address = in.readString();
        fromLocation = in.readParcelable(LatLng.class.getClassLoader());
        toLocation = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrackSearchRequest> CREATOR = new Creator<TrackSearchRequest>() {
        @Override
        public TrackSearchRequest createFromParcel(Parcel in) {
            return new TrackSearchRequest(in);
        }

        @Override
        public TrackSearchRequest[] newArray(int size) {
            return new TrackSearchRequest[size];
        }
    };

}
