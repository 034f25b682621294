/*
 * Carries one route-tracking snapshot: vehicle position and heading, navigation and history
 * polylines, way-point pairs and route way-points, distance and time left, order status, traffic
 * text, several timestamps and a free extra string. The no-arg constructor leaves the fields at
 * their defaults for callers to fill in. The Parcel constructor rebuilds an instance from the
 * stream that writeToParcel produced, and CREATOR exposes that constructor to the Parcel
 * framework. TrackUploadInfo nests an instance of this class as a Parcelable.
 */
package com.amap.logistics.net.track.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.logistics.core.waypoint.RouteWayPoints;
import com.amap.logistics.core.waypoint.WayPointPair;

import java.util.List;

public class RouteTrackResult implements Parcelable {
    /**
     * 当前车辆位置点
     */
    public LatLng position;

    /**
     * 车头角度
     */
    public float direction;

    /**
     * 导航轨迹
     */
    public List<LatLng> points;

    /**
     * 历史轨迹点
     */
    public List<LatLng> historyPoints;

    /**
     * 用户信息
     */
    public List<WayPointPair> userInfos;

    /**
     * 距离终点距离
     */
    public int remainingDistance;

    /**
     * 剩余时间
     */
    public int estimatedTime;

    /**
     * 经过路过点的时间
     */
    public long viaPointsTime;

    /**
     * 订单状态
     */
    public int orderStatus = -1;

    /**
     * 扩展字段
     */
    public String extra;

    /**
     * 路线途经点信息
     */
    public RouteWayPoints wayPoints;

    /**
     * 交通状态数据
     */
    public String trafficStatus;

    /**
     * 轨迹的起始时刻
     */
    public long tsTime;

    /**
     * 上报的时间戳
     */
    public long uploadTime;

    /**
     * 服务的时间
     */
    public long serverTime;

    public int resultType;

    public int tollCost;

    /**
     * This field shares its name with the flags parameter of writeToParcel, so that method writes
     * it as this.flags; the bare name there means the write flags.
     */
    public int flags;

    /**
     * orderStatus starts at -1 and the lists and objects start as null; writeParcelable and
     * writeTypedList accept null, so an unfilled instance can still be parcelled.
     */
    public RouteTrackResult() {
    }

    @Override
    public String toString() {
        // The string leaves out extra, serverTime, flags and wayPoints, so a log of it does not
        // show those values.
        return "RouteTrackResult{" +
                "position=" + position +
                ", direction=" + direction +
                ", points=" + points +
                ", historyPoints=" + historyPoints +
                ", userInfos=" + userInfos +
                ", remainingDistance=" + remainingDistance +
                ", estimatedTime=" + estimatedTime +
                ", viaPointsTime='" + viaPointsTime + '\'' +
                ", orderStatus=" + orderStatus +
                ", trafficStatus='" + trafficStatus + '\'' +
                ", tsTime='" + tsTime + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", resultType=" + resultType +
                ", tollCost=" + tollCost +
                ", trafficStatus=" + trafficStatus +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format: position, direction, the three lists, wayPoints, then
        // the scalars, ending with extra. The Parcel constructor must read the same sequence.
        dest.writeParcelable(this.position, flags);
        dest.writeFloat(this.direction);
        // A null list is written as a length of -1, which createTypedArrayList reads back as null
        // rather than as an empty list.
        dest.writeTypedList(this.points);
        dest.writeTypedList(this.historyPoints);
        dest.writeTypedList(this.userInfos);
        dest.writeParcelable(this.wayPoints, flags);
        dest.writeInt(this.remainingDistance);
        dest.writeInt(this.estimatedTime);
        dest.writeLong(this.viaPointsTime);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.trafficStatus);
        dest.writeLong(this.tsTime);
        dest.writeLong(this.uploadTime);
        dest.writeLong(this.serverTime);
        dest.writeInt(this.resultType);
        dest.writeInt(this.tollCost);
        dest.writeInt(this.flags);
        dest.writeString(this.extra);
    }

    public RouteTrackResult(Parcel in) {
        // Each read mirrors one write by position. A mismatch in type or order shifts every later
        // field: for example, reading direction with readInt would misread everything that follows
        // it.
        this.position = in.readParcelable(LatLng.class.getClassLoader());
        this.direction = in.readFloat();
        this.points = in.createTypedArrayList(LatLng.CREATOR);
        this.historyPoints = in.createTypedArrayList(LatLng.CREATOR);
        this.userInfos = in.createTypedArrayList(WayPointPair.CREATOR);
        // The class loader lets readParcelable resolve the class name that writeParcelable stored
        // ahead of the object; a null written on the other side comes back as null.
        this.wayPoints = in.readParcelable(RouteWayPoints.class.getClassLoader());
        this.remainingDistance = in.readInt();
        this.estimatedTime = in.readInt();
        this.viaPointsTime = in.readLong();
        this.orderStatus = in.readInt();
        this.trafficStatus = in.readString();
        this.tsTime = in.readLong();
        this.uploadTime = in.readLong();
        this.serverTime = in.readLong();
        this.resultType = in.readInt();
        this.tollCost = in.readInt();
        this.flags = in.readInt();
        this.extra = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RouteTrackResult> CREATOR = new Creator<RouteTrackResult>() {
        @Override
        public RouteTrackResult createFromParcel(Parcel source) {
            return new RouteTrackResult(source);
        }

        @Override
        public RouteTrackResult[] newArray(int size) {
            return new RouteTrackResult[size];
        }
    };
}
