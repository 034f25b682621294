/*
 * Groups a route's start Poi, end Poi and list of WayPointDetail via points, and carries them
 * through a Parcel. writeToParcel writes the list first and then the start and end Poi. The Parcel
 * constructor reads them back in that same order, so the two methods must change together.
 */
package com.amap.logistics.core.waypoint;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

import java.util.List;

/**
 * 路线的起点、终点及途经点数据
 *
 */
public class RouteWayPoints implements Parcelable {
    /*
     *  实现Parcelable接口
     * 
     */
    public static final Creator<RouteWayPoints> CREATOR = new Creator<RouteWayPoints>() {

        /*
         * Parcelable接口中的实现
         * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
         * 
         */
        public final RouteWayPoints createFromParcel(Parcel source) {
            return new RouteWayPoints(source);
        }

        /*
         * Parcelable接口中的实现
         * @see android.os.Parcelable.Creator#newArray(int)
         * 
         */
        public final RouteWayPoints[] newArray(int size) {
            return new RouteWayPoints[size];
        }
    };

    /**途经点列表*/
    public List<WayPointDetail> viaPoints;
    /**起点*/
    public Poi startPoi;
    /**终点*/
    public Poi endPoi;

    /**
     *  构造函数
     * 
     */
    public RouteWayPoints() {
    }

    /*
     * 保存 viaPoints、startPoi、endPoi属性
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     * 
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order (list, start, end) in step with the reads at 389 to 391.
        dest.writeTypedList(viaPoints);
        dest.writeParcelable(startPoi, flags);
        dest.writeParcelable(endPoi, flags);
    }

    /*
     * 通过Parcel 来实例化viaPoints、startPoi、endPoi
     * @param in 入参
     * 
     */
    public RouteWayPoints(Parcel in) {
        viaPoints = in.createTypedArrayList(WayPointDetail.CREATOR);
        // readParcelable looks up the class name written at 379 through the given loader. Here
        // that is LatLng's loader, so it must also be able to load Poi.
        startPoi = in.readParcelable(LatLng.class.getClassLoader());
        endPoi = in.readParcelable(LatLng.class.getClassLoader());
    }

    /*
     * Parcelable接口中的实现
     * @see android.os.Parcelable#describeContents()
     * 
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
