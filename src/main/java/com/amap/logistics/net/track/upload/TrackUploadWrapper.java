/*
 * Wraps a single UploadTrack so it can be sent as one Parcelable. The write and the read both
 * delegate to writeParcelable and readParcelable, so the payload's class name and its own fields
 * form the whole stream.
 */
package com.amap.logistics.net.track.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轨迹更新信息封装类
 *
 */
public final class TrackUploadWrapper implements Parcelable, Cloneable {

    /**
     * 轨迹更新信息实体类
     */
    public UploadTrack payload;

    public TrackUploadWrapper(Parcel in) {
        // A null payload written by writeToParcel comes back as null here.
        payload = in.readParcelable(UploadTrack.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(payload, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrackUploadWrapper> CREATOR = new Creator<TrackUploadWrapper>() {
        @Override
        public TrackUploadWrapper createFromParcel(Parcel in) {
            return new TrackUploadWrapper(in);
        }

        @Override
        public TrackUploadWrapper[] newArray(int size) {
            return new TrackUploadWrapper[size];
        }
    };

}
