/*
 * Holds a saved route for restoring: a name, an id, a path list, car info, a start point, an end
 * point and a via-point list, moved through Parcels. writeToParcel and the Parcel constructor walk
 * the fields in the same order: two strings, the path list, three single objects, then the via
 * list. The lists use typed-list calls that depend on each element type's CREATOR and store no
 * class names. The three single objects go through writeParcelable, which stores a class name and
 * allows null.
 */
package com.amap.logistics.fengtu.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.navi.model.AMapCarInfo;
import com.amap.logistics.model.RestoreEndPointInfo;
import com.amap.logistics.model.RestorePathInfo;
import com.amap.logistics.model.RestoreStartPointInfo;
import com.amap.logistics.model.RestoreViaInfo;

import java.util.List;

/**
 * 路线数据对象
 *
 */
public final class RestoreRouteData implements Parcelable {

    public static final Creator<RestoreRouteData> CREATOR = new Creator<RestoreRouteData>() {
        public final RestoreRouteData createFromParcel(Parcel source) {
            return new RestoreRouteData(source);
        }

        public final RestoreRouteData[] newArray(int size) {
            return new RestoreRouteData[size];
        }
    };
    
    public RestoreRouteData() {
    }

    /**
     * All fields are public and mutable, and they stay null until they are assigned or read from a
     * Parcel.
     */
    public String routeName;
    public String routeId;
    public List<RestorePathInfo> paths;
    /**车辆信息*/
    public AMapCarInfo carInfo;
    /**起点信息*/
    public RestoreStartPointInfo startPoint;
    /**终点信息*/
    public RestoreEndPointInfo endPoint;
    /*途经点信息*/
    public List<RestoreViaInfo> viaPoints;

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(routeName);
        dest.writeString(routeId);
        // A null list is written as -1 and read back as null.
        dest.writeTypedList(paths);
        dest.writeParcelable(carInfo, flags);
        dest.writeParcelable(startPoint, flags);
        dest.writeParcelable(endPoint, flags);
        dest.writeTypedList(viaPoints);
    }

    /*
     * @param in 入参
     * 
     */
    public RestoreRouteData(Parcel in) {
        routeName = in.readString();
        routeId = in.readString();
        // Elements are rebuilt through RestorePathInfo.CREATOR, so a subclass element written here
        // comes back as a plain RestorePathInfo.
        paths = in.createTypedArrayList(RestorePathInfo.CREATOR);
        // Each nested object is resolved through its own class loader.
        carInfo = in.readParcelable(AMapCarInfo.class.getClassLoader());
        startPoint = in.readParcelable(RestoreStartPointInfo.class.getClassLoader());
        endPoint = in.readParcelable(RestoreEndPointInfo.class.getClassLoader());
        // The via list is read last because writeToParcel writes it last, after the three single
        // objects.
        viaPoints = in.createTypedArrayList(RestoreViaInfo.CREATOR);
    }
}
