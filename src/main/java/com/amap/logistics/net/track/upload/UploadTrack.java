/*
 * Describes one track upload: trip id, a path of coordinates, the current location, speed, sample
 * count, interval, timestamp, device id, battery level, network type and a note. A no-arg
 * constructor is provided for filling in the fields, and a Parcel constructor reads them back in
 * the exact order that writeToParcel writes them.
 */
package com.amap.logistics.net.track.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 轨迹更新信息实体类
 *
 */
public class UploadTrack implements Parcelable {

    /**
     * 轨迹ID
     */
    public String tripId;

    /**
     * 经纬度坐标串
     */
    public List<LatLng> path;

    /**
     * 坐标
     */
    public LatLng location;

    /**
     * 速度
     */
    public double speed;

    /**
     * 采样个数
     */
    public int sampleCount;

    /**
     * 上报间隔
     */
    public int interval;

    /**
     * 时间戳
     */
    public Long timestamp;

    /**
     * 设备信息
     */
    public String deviceId;

    /**
     * 手机当前电量
     */
    public int batteryLevel;

    /**
     * 手机网络情况
     */
    public int networkType;

    /**
     * 扩展字段
     */
    public String note;


    public UploadTrack(Parcel in) {
        tripId = in.readString();
        // The path uses writeTypedList and createTypedArrayList, so a null path stays null after
        // the round trip instead of becoming an empty list.
        path = in.createTypedArrayList(LatLng.CREATOR);
        location = in.readParcelable(LatLng.class.getClassLoader());
        speed = in.readDouble();
        sampleCount = in.readInt();
        interval = in.readInt();
        // timestamp is a boxed Long, so writeValue stores a type tag before the value and can
        // carry null. readValue returns that object and the cast restores it; readLong would not
        // match what was written.
        timestamp = (Long) in.readValue(Long.class.getClassLoader());
        deviceId = in.readString();
        batteryLevel = in.readInt();
        networkType = in.readInt();
        note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tripId);
        dest.writeTypedList(path);
        dest.writeParcelable(location, flags);
        dest.writeDouble(speed);
        dest.writeInt(sampleCount);
        dest.writeInt(interval);
        dest.writeValue(timestamp);
        dest.writeString(deviceId);
        dest.writeInt(batteryLevel);
        dest.writeInt(networkType);
        dest.writeString(note);
    }

    public UploadTrack() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<UploadTrack> CREATOR = new Creator<UploadTrack>() {
        @Override
        public UploadTrack createFromParcel(Parcel in) {
            return new UploadTrack(in);
        }

        @Override
        public UploadTrack[] newArray(int size) {
            return new UploadTrack[size];
        }
    };

}
