/*
 * Response to a trace query: the queried start and end times plus a list of Trace objects, each
 * holding its own TraceLocation list, all parcelled in declaration order.
 */
package com.amap.logistics.trace;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TraceResult implements Parcelable {

    /**
     * 查询开始时间
     */
    public long startTime;

    /**
     * 查询结束时间
     */
    public long endTime;

    public List<Trace> traces;

    public TraceResult() {

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeTypedList(traces);
    }

    public TraceResult(Parcel in) {
        startTime = in.readLong();
        endTime= in.readLong();
        // Trace.CREATOR rebuilds each nested Trace; a null list written by writeToParcel comes
        // back here as null, not as an empty list.
        traces = in.createTypedArrayList(Trace.CREATOR);
    }

    public static final Creator<TraceResult> CREATOR = new Creator<TraceResult>() {

        @Override
        public TraceResult createFromParcel(Parcel source) {
            return new TraceResult(source);
        }

        @Override
        public TraceResult[] newArray(int size) {
            return new TraceResult[size];
        }

    };

    @Override
    public int describeContents() { return 0; }

}
