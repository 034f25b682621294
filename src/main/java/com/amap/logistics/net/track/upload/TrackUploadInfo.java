/*
 * Bundles an upload's version, user id, app key, session, device model and the current
 * RouteTrackResult, and passes the whole bundle through a Parcel. The stream holds the version,
 * then four strings, then the nested route track, and both directions must keep that order
 * aligned.
 */
package com.amap.logistics.net.track.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.logistics.net.track.query.RouteTrackResult;

/**
 * 轨迹更新信息实体类
 *
 */
public class TrackUploadInfo implements Parcelable {

    /**
     * 版本信息
     */
    public int version;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 调用key
     */
    public String appKey;

    /**
     * 用户session
     */
    public String sessionId;

    /**
     * 手机型号
     */
    public String deviceModel;

    /**
     * 当前路线轨迹
     */
    public RouteTrackResult routeTrack;

    public TrackUploadInfo() {
    }

    public TrackUploadInfo(Parcel in) {
        version = in.readInt();
        userId = in.readString();
        appKey = in.readString();
        sessionId = in.readString();
        deviceModel = in.readString();
        // The RouteTrackResult class loader resolves the class name that writeParcelable stored
        // for the nested object; a null routeTrack written by the sender reads back as null.
        routeTrack = in.readParcelable(RouteTrackResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeString(userId);
        dest.writeString(appKey);
        dest.writeString(sessionId);
        dest.writeString(deviceModel);
        dest.writeParcelable(routeTrack, flags);
    }

    public static final Creator<TrackUploadInfo> CREATOR = new Creator<TrackUploadInfo>() {
        @Override
        public TrackUploadInfo createFromParcel(Parcel in) {
            return new TrackUploadInfo(in);
        }

        @Override
        public TrackUploadInfo[] newArray(int size) {
            return new TrackUploadInfo[size];
        }
    };
}
