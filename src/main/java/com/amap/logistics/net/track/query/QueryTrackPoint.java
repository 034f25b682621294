/*
 * Holds one history track point (label, state, start and end time, a validity flag and an index)
 * and moves it across an Android Parcel. writeToParcel and the Parcel constructor use the same
 * field order, so any change to one needs the same change to the other.
 */
package com.amap.logistics.net.track.query;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查询历史轨迹点信息类
 *
 */
public final class QueryTrackPoint implements Parcelable, Cloneable {

    /**
     * 位置状态标签
     */
    public String label;

    /**
     * 开始时刻
     */
    public long startTime;

    /**
     * 结束时刻
     */
    public long endTime;

    /**
     * 此轨迹点是否合法
     */
    public boolean valid;

    /**
     * 点索引
     */
    public int index;

    public int state = 0;

    public QueryTrackPoint(Parcel in) {
        label = in.readString();
        state = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        // The flag travels as an int: writeToParcel sends 1 or 0, and any positive value reads
        // back as true.
        valid = in.readInt() > 0;
        index = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(state);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(valid ? 1 : 0);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QueryTrackPoint> CREATOR = new Creator<QueryTrackPoint>() {
        @Override
        public QueryTrackPoint createFromParcel(Parcel in) {
            return new QueryTrackPoint(in);
        }

        @Override
        public QueryTrackPoint[] newArray(int size) {
            return new QueryTrackPoint[size];
        }
    };

}
