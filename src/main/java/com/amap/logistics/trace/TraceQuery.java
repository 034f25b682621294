/*
 * Base query holding a start and end time, exposed both as public fields and through getters, and
 * written to a Parcel as two longs that OrderInfoQuery extends.
 */
package com.amap.logistics.trace;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查询条件类
 */
public class TraceQuery implements Parcelable {

    /**
     * 开始时间
     */
    public long startTime;

    /**
     * 结束时间
     */
    public long endTime;

    public TraceQuery(){

    }

    /**
     * Reads startTime and then endTime, matching writeToParcel; OrderInfoQuery calls this first,
     * so its own fields follow these two longs.
     */
    public TraceQuery(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public final static Creator<TraceQuery> CREATOR = new Creator<TraceQuery>() {
        @Override
        public TraceQuery createFromParcel(Parcel in) {
            return new TraceQuery(in);
        }

        @Override
        public TraceQuery[] newArray(int size) {
            return new TraceQuery[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }
}
