/*
 * Describes the traffic condition on one stretch by a status code and a startIndex/endIndex pair,
 * and travels through a Parcel as three ints in that order. The only constructor reads from a
 * Parcel, so both indices are fixed once read, while status stays mutable. A static map filled
 * once in the static initializer ties Chinese condition names to the codes 0 to 4. equals compares
 * all three ints.
 */
package com.amap.logistics.core.routeinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 算路结果交通状况数据
 */
public final class TrafficLevel implements Parcelable {

    /*
     * @see android.os.Parcelable.Creator
     */
    public static final Creator<TrafficLevel> CREATOR = new Creator<TrafficLevel>() {
        /*
         * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
         */
        public final TrafficLevel createFromParcel(Parcel source) {
            return new TrafficLevel(source);
        }

        /*
         * @see android.os.Parcelable.Creator#newArray(int)
         */
        public final TrafficLevel[] newArray(int size) {
            return new TrafficLevel[size];
        }
    };

    /*
     * 交通状态信息
     *
     */
    public int status;

    /**
     * startIndex and endIndex are final, so they are only set in the Parcel constructor.
     */
    public final int startIndex;
    public final int endIndex;

    /* 路况名称到状态码的映射 */
    public static Map<String, Integer> levelCodes;

    /*
     * @param in 入参
     * 
     */
    public TrafficLevel(Parcel in) {
        this.status = in.readInt();
        this.startIndex = in.readInt();
        this.endIndex = in.readInt();
    }

    /*
     * @see android.os.Parcelable#describeContents()
     */
    public int describeContents() {
        return 0;
    }

    /*
     * @param other 入参
     * 
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (this == other) {
            return true;
        }

        if (!(other instanceof TrafficLevel)) {
            return false;
        }

        TrafficLevel trafficlevel = (TrafficLevel) other;
        boolean same = false;
        // Two distinct objects that both hold status 2, startIndex 10 and endIndex 25 compare as
        // equal.
        if (trafficlevel.status == status && trafficlevel.startIndex == startIndex && trafficlevel.endIndex == endIndex) {
            same = true;
        }

        return same;
    }

    /*
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads at 260 to 262: status, then startIndex, then
        // endIndex.
        dest.writeInt(status);
        dest.writeInt(startIndex);
        dest.writeInt(endIndex);
    }

    static {
        levelCodes = new HashMap<String, Integer>();
        // The codes rise with severity: 0 unknown, 1 clear, 2 slow, 3 congested, 4 severely
        // congested.
        levelCodes.put("未知", 0);
        levelCodes.put("畅通", 1);
        levelCodes.put("缓行", 2);
        levelCodes.put("拥堵", 3);
        levelCodes.put("严重拥堵", 4);
    }
}
